// Stand-in for Google Analytics (Play services analytics) GoogleAnalytics; `a(Activity)` is its
// obfuscated activity-start report. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	/** Reports that an activity started: sends nothing. */
	public void a(Activity activity) {
	}
}
