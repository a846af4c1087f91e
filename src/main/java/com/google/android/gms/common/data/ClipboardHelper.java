package com.google.android.gms.common.data;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The app's own clipboard helper (kept in its former obfuscated package; not a Play services class).
 */
public class ClipboardHelper {

	/** Copies text to the clipboard; false when there is no clipboard. */
	public static boolean copy(Activity activity, String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null) {
			return false;
		}
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		return true;
	}
}
