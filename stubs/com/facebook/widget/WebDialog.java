// Stand-in for the Facebook Android SDK 3 WebDialog (a Facebook web page such as "feed" in a dialog).
// There is no connection to Facebook, so showing it reports a FacebookException to its listener and
// nothing appears.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final OnCompleteListener listener;

	WebDialog(Context context, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void show() {
		if (listener != null) listener.onComplete(null, new FacebookException("no connection to Facebook"));
	}

	public static class Builder {
		private final Context context;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
		}

		public final Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public final WebDialog build() {
			return new WebDialog(context, listener);
		}
	}
}
