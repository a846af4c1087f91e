// Stand-in for the Facebook Android SDK 3 Response of a Graph request.
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	public Response(FacebookRequestError error) {
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}
}
