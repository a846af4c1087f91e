// Stand-in for the Play-services availability check (obfuscated `c`, like GooglePlayServicesUtil):
// `a(Context)` answers 0, services available; `a(int, Activity)` builds the error dialog for a code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class c {

	public static final int SUCCESS = 0;

	private c() {
	}

	public static int a(Context context) {
		return SUCCESS;
	}

	public static Dialog a(int errorCode, Activity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (code " + errorCode + ").")
				.create();
	}
}
