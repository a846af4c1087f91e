// Stand-in for the Facebook Android SDK 3 FacebookDialog (the share dialog of the Facebook app). The
// Facebook app is never installed here, so the share dialog can never be presented.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

public class FacebookDialog {

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public static class PendingCall {
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	private FacebookDialog() {
	}

	public final PendingCall present() {
		return new PendingCall();
	}

	public static class ShareDialogBuilder {

		public ShareDialogBuilder(Activity activity) {
		}

		public final ShareDialogBuilder setLink(String link) {
			return this;
		}

		public final ShareDialogBuilder setName(String name) {
			return this;
		}

		public final ShareDialogBuilder setCaption(String caption) {
			return this;
		}

		public final ShareDialogBuilder setPicture(String picture) {
			return this;
		}

		public final FacebookDialog build() {
			return new FacebookDialog();
		}
	}
}
