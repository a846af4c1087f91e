// Stand-in for the Facebook Android SDK 3 LoginButton: a plain button. There is no Facebook service
// to log in to, so pressing it reports a FacebookException to its error listener.
package com.facebook.widget;

import android.content.Context;
import android.widget.Button;

import com.facebook.FacebookException;

public class LoginButton extends Button {

	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	private OnErrorListener onErrorListener;

	public LoginButton(Context context) {
		super(context);
		setText("Log in to Facebook");
	}

	public final void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (onErrorListener != null) {
			onErrorListener.onError(new FacebookException("Facebook login is not available"));
		}
		return true;
	}
}
