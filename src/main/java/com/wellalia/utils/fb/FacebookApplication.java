/*
 * Keeps the Facebook login state for the whole app: the signed-in user, the friends list and a
 * logged-in flag. Session callbacks fill these in and activities read them. It also supplies
 * bundle keys for saving this state when an activity is recreated.
 */
package com.wellalia.utils.fb;

import android.app.Application;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class FacebookApplication extends Application {
	
	private GraphUser currentUser;
	private List<GraphUser> friends;
	private boolean loggedIn = false;
	

	public final boolean isLoggedIn() {
		return loggedIn;
	}
	
	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
		// Logging out drops the cached user and friends, so the next login has to fetch them
		// again.
		if (!loggedIn) {
			currentUser = null;
			friends = null;
		}
	}
	
	public final GraphUser getCurrentUser() {
		return currentUser;
	}
	
	public final void setCurrentUser(GraphUser user) {
		this.currentUser = user;
	}
	
	public final List<GraphUser> getFriends() {
		return friends;
	}
	
	public final ArrayList<String> getFriendsJson() {
		ArrayList<String> friendKeys = new ArrayList<String>();
		// Throws NullPointerException if friends was never set; onSaveInstanceState checks
		// getFriends for null before calling this.
		for (GraphUser friend : friends) {
			friendKeys.add(friend.getInnerJSONObject().toString());
		}
		return friendKeys;
	}
	
	public final void setFriends(List<GraphUser> friends) {
		this.friends = friends;
	}
	
	public static String getLoggedInKey() {
	    return "logged_in";
	}
	
	public static String getCurrentUserKey() {
	    return "current_fb_user";
	}
	
	public static String getFriendsKey() {
	    return "friends";
	}

}
