/*
 * Reacts to Facebook session status changes for FacebookSessionHelper by comparing the active
 * session with the app's logged-in flag. While the activity is resumed, an opened session with no
 * login starts a profile fetch. A closed session under a login reports false to the listener, and
 * an opened one reports true.
 */
package com.wellalia.utils.fb;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.List;

final class SessionStatusListener implements Session.StatusCallback {
	
	private FacebookSessionHelper helper;
	
	SessionStatusListener(FacebookSessionHelper helper) {
		this.helper = helper;
	}
	
    @Override
    public final void call(Session session, 
    		SessionState state, Exception exception) {
        // Changes that arrive while paused are skipped; the helper sets resumed in onResume and
        // clears it in onPause.
        if (helper.resumed) {
        	Session activeSession = Session.getActiveSession();
            if (activeSession.isOpened() && !((FacebookApplication) helper.activity.getApplication()).isLoggedIn()) {
            	// session opened but not logged in yet: load the profile if needed
            	FacebookApplication application = ((FacebookApplication) helper.activity.getApplication());
            	List<GraphUser> friends = application.getFriends();
            	// Fetches only when friends are missing or empty; the batch callback that follows
            	// is what sets the flag.
            	if (friends == null || friends != null && friends.size() == 0) helper.fetchUserInfo();
            } else if (activeSession.isClosed() && ((FacebookApplication) helper.activity.getApplication()).isLoggedIn()) {
            	// Reports the logout to the listener, but the flag in FacebookApplication is not
            	// cleared here.
            	if (helper.loginListener != null)
            		helper.loginListener.onLoginStateChanged(false);
            } else if (activeSession.isOpened() && ((FacebookApplication) helper.activity.getApplication()).isLoggedIn()) {
            	if (helper.loginListener != null)
            		helper.loginListener.onLoginStateChanged(true);
            }
        }
        if (state.isOpened()) {
        	if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
        		// nothing to do on a token update
        	}
        }
    }

}
