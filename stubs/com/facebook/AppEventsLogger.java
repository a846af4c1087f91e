// Stand-in for the Facebook Android SDK 3 AppEventsLogger: logs no app event anywhere.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
	}
}
