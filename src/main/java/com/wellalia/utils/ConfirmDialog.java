/*
 * Shows a yes/no alert for a string resource. Both buttons share one ConfirmDialogClickListener,
 * which reports the answer and closes the activity on yes.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.wellalia.auditionjury.R;

public final class ConfirmDialog {

	public static void show3(int stringId, Activity act, BooleanResultCallback callback) {
		ConfirmDialogClickListener listener = new ConfirmDialogClickListener(callback,act);
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(stringId)
				.setPositiveButton(R.string.si_a_domanda,
						listener)
				.setNegativeButton(R.string.no_a_domanda, listener)
				.show();
	}
}
