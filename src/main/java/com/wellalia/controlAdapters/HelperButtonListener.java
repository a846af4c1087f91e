/*
 * Closes the help dialog. If the checkbox is ticked, it first marks the dialog's help record as
 * seen in HelpDatabase. It then notifies the dialog's callback, or the context itself when none is
 * set, and finally cancels the dialog.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.wellalia.database.HelpDatabase;

final class HelperButtonListener implements View.OnClickListener {
	
	private Context context;
	private HelperDialog owner;
	private CheckBox checkBox;
	
	HelperButtonListener(HelperDialog owner, CheckBox checkBox, Context c) { 
		this.owner = owner;
		this.checkBox = checkBox;
		context = c;

	}

	public final void onClick(View v) {
		if (checkBox.isChecked()) {
			HelpDatabase dbHelper = new HelpDatabase(context);
			dbHelper.open();
			dbHelper.setSeen(owner.settings.getRecordId(), true);
			dbHelper.close();
		}
		// With no callback set, the context must implement DialogCallback, or this cast fails.
		if (owner.listener == null) {
			// senza listener, e' il context stesso a ricevere la chiusura
			((com.wellalia.pro.DialogCallback) context).onDismiss();
		} else {
			owner.listener.onDismiss();
		}
		owner.cancel();
	}

}
