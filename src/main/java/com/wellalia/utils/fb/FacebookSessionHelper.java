/*
 * Ties the Facebook SDK session to one activity's lifecycle. The activity forwards its lifecycle
 * calls here, and each one is passed on to a UiLifecycleHelper. Session status changes go to
 * SessionStatusListener, which reads the resumed flag kept here. The user profile and friends list
 * live in FacebookApplication. They are parsed back from the saved bundle when the activity is
 * recreated, or fetched with one batched request on a fresh start. The callback classes read the
 * package-private fields directly.
 */
package com.wellalia.utils.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wellalia.auditionjury.Auditions;
import com.wellalia.auditionjury.R;
import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSessionHelper {
	
	Activity activity;
	
	private UiLifecycleHelper lifecycleHelper;
	
	boolean resumed = false;
	
	LoginStateListener loginListener;

	public FacebookSessionHelper(Activity activity) {
		this.activity = activity;
	}
	
	public final void setLoginListener(LoginStateListener listener) {
		loginListener = listener;
	}
	
	/**
	 * Must run before every other lifecycle method here, because it creates lifecycleHelper; the
	 * others would otherwise throw NullPointerException.
	 */
	public final void onCreate(Bundle savedInstanceState) {
        lifecycleHelper = new UiLifecycleHelper(activity, new SessionStatusListener(this));
        lifecycleHelper.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so saved state is restored
        // instead of asking Facebook again.
        if (savedInstanceState != null) {
        	boolean loggedIn = savedInstanceState.getBoolean(FacebookApplication.getLoggedInKey(), false);
        	((FacebookApplication) activity.getApplication()).setLoggedIn(loggedIn);
        	// Rebuilds the objects only when the restored flag says logged in but the application
        	// is missing the friends list or the user.
        	if (((FacebookApplication) activity.getApplication()).isLoggedIn() && (((FacebookApplication) activity.getApplication()).getFriends() == null || ((FacebookApplication) activity.getApplication()).getCurrentUser() == null)) {
                try {
                	String userJson = savedInstanceState.getString(FacebookApplication.getCurrentUserKey()); 
		            if (userJson != null) {
		            	GraphUser currentUser = GraphObject.Factory.create(new JSONObject(userJson), GraphUser.class);
		            	((FacebookApplication) activity.getApplication()).setCurrentUser(currentUser);
		            }
		            
		            // Each friend was saved as its own JSON string by onSaveInstanceState and is
		            // parsed back one by one.
		            ArrayList<String> friendsStrings = savedInstanceState.getStringArrayList(FacebookApplication.getFriendsKey());
		            if (friendsStrings != null) {
		                List<GraphUser> friends = new ArrayList<GraphUser>();
		                for (String friendStr : friendsStrings) {
		                	friends.add(GraphObject.Factory.create(new JSONObject(friendStr), GraphUser.class));
		                }
		                ((FacebookApplication) activity.getApplication()).setFriends(friends);
		            }
                } catch (JSONException e) {
                	// A malformed string stops restoring at that point; a user already set stays,
                	// and the flag remains true.
                	Log.e("AUDITION_TAG", e.toString());
                }
            }
        } else {
        	// On a fresh start this fetches only if the active session is already open, and
        	// otherwise does nothing.
        	fetchUserInfo();
        }
    }
    
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    public final void onResume() {
        // SessionStatusListener handles status changes only while this is true.
        resumed = true;
        lifecycleHelper.onResume();
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(activity, 
        		((FacebookApplication) activity.getApplication()).getString(R.string.app_id));
    }
    
    public final void onPause() {
        resumed = false;
        lifecycleHelper.onPause();
    }
    
    /**
     * Saves the flag, the user as JSON and each friend as a JSON string, which is the form
     * onCreate parses back.
     */
    public final void onSaveInstanceState(Bundle outState) {
        lifecycleHelper.onSaveInstanceState(outState);
        outState.putBoolean(Auditions.getLoggedInKey(), ((FacebookApplication) activity.getApplication()).isLoggedIn());
        if (((FacebookApplication) activity.getApplication()).getCurrentUser() != null) outState.putString(Auditions.getCurrentUserKey(), ((FacebookApplication) activity.getApplication()).getCurrentUser().getInnerJSONObject().toString());
        if (((FacebookApplication) activity.getApplication()).getFriends() != null) outState.putStringArrayList(Auditions.getFriendsKey(), ((FacebookApplication) activity.getApplication()).getFriendsJson());
    }
	
	public final void onDestroy() {
		lifecycleHelper.onDestroy();
	}
    
    /**
     * Package-private so that SessionStatusListener can start a fetch when a session opens. The
     * requests run asynchronously: each request callback stores its own result in
     * FacebookApplication, and the batch callback then judges the two together.
     */
    final void fetchUserInfo() {
    	Session session = Session.getActiveSession();

    	// Batch the friends request and the "me" request; the batch callback
    	// decides whether the user counts as logged in.
    	if (session != null && session.isOpened()) {
	    	Request request = Request.newMyFriendsRequest(session, new FriendsRequestCallback(FacebookSessionHelper.this, session));
	    	Bundle params = new Bundle();
	    	// Limits each friend to the name fields.
	    	params.putString("fields", "name,first_name,last_name");
		    request.setParameters(params);
	    	
		    Request meRequest = Request.newMeRequest(session,  							
				new MeRequestCallback(FacebookSessionHelper.this, session));  
		    
		    RequestBatch requestBatch = new RequestBatch(request, meRequest); 
		    // Registered on the batch rather than on a single request, so it runs once both
		    // requests have completed.
		    requestBatch.addCallback(new BatchRequestCallback(FacebookSessionHelper.this));
		    requestBatch.executeAsync();  
    	}
    }
    
    public final UiLifecycleHelper getLifecycleHelper() {
    	return lifecycleHelper;
    }

}
