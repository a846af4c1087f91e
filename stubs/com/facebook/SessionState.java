// Stand-in for the Facebook Android SDK 3 SessionState (the states a session goes through).
package com.facebook;

public enum SessionState {
	CLOSED, OPENED, OPENED_TOKEN_UPDATED;

	public final boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
