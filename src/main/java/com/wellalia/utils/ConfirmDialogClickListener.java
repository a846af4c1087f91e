/*
 * Turns the pressed button of a confirm dialog into a boolean result for the callback.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
		
		private BooleanResultCallback callback;
		private Activity act;
	
		ConfirmDialogClickListener(BooleanResultCallback callback, Activity act){
			this.callback = callback;
			this.act = act;
		}
		
		public final void onClick(DialogInterface dialog, int id) {
	        // Positive reports true and then finishes the activity, even when the callback is
	        // null. Negative reports false and leaves the activity open. Any other button id does
	        // nothing.
	        switch (id){
	        case DialogInterface.BUTTON_POSITIVE:
	            if (callback != null) {
					callback.onResult(true);
				}
	            act.finish();
	            break;
	        case DialogInterface.BUTTON_NEGATIVE:
	            if (callback != null) {
					callback.onResult(false);
	            }
	        }

		}
	}
