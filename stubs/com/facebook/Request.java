// Stand-in for the Facebook Android SDK 3 Request (Graph API "me" and "my friends" requests). There is
// no network to the Graph API, so a request that runs answers a CLIENT error and no data.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.List;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final GraphUserCallback userCallback;
	private final GraphUserListCallback listCallback;
	private Bundle parameters;

	private Request(GraphUserCallback userCallback, GraphUserListCallback listCallback) {
		this.userCallback = userCallback;
		this.listCallback = listCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(null, callback);
	}

	public final void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Runs the request: without a connection it completes with a CLIENT error. */
	final void run() {
		Response response = new Response(new FacebookRequestError(FacebookRequestError.Category.CLIENT,
				"no connection to Facebook"));
		if (userCallback != null) userCallback.onCompleted(null, response);
		if (listCallback != null) listCallback.onCompleted(null, response);
	}
}
