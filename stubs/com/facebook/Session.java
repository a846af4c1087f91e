// Stand-in for the Facebook Android SDK 3 Session: there is no Facebook service here, so no session
// ever opens and getActiveSession() answers null; the app's helpers then take their logged-out paths.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private final List<String> permissions = new ArrayList<String>();

	private Session() {
	}

	/** No session is ever created or opened. */
	public static Session getActiveSession() {
		return null;
	}

	public final boolean isOpened() {
		return false;
	}

	public final boolean isClosed() {
		return true;
	}

	public final List<String> getPermissions() {
		return permissions;
	}

	/** A closed session cannot be granted permissions: nothing is asked. */
	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	public final void closeAndClearTokenInformation() {
		permissions.clear();
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;
		SessionDefaultAudience audience;
		int requestCode;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public final NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			this.audience = audience;
			return this;
		}

		public final NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}
}
