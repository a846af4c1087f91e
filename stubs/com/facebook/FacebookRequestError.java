// Stand-in for the Facebook Android SDK 3 FacebookRequestError: the error a Graph request answers with.
package com.facebook;

public class FacebookRequestError {

	public enum Category {
		AUTHENTICATION_RETRY, AUTHENTICATION_REOPEN_SESSION, PERMISSION, SERVER, THROTTLING, BAD_REQUEST, CLIENT
	}

	private final Category category;
	private final String errorMessage;

	public FacebookRequestError(Category category, String errorMessage) {
		this.category = category;
		this.errorMessage = errorMessage;
	}

	public final Category getCategory() {
		return category;
	}

	/** The stand-in has no message of its own for the user. */
	public final boolean shouldNotifyUser() {
		return false;
	}

	public final int getUserActionMessageId() {
		return 0;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "FacebookRequestError " + category + ": " + errorMessage;
	}
}
