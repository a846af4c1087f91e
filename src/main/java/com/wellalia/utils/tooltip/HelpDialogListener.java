/*
 * Closes the shared help dialog when it is dismissed; selections are ignored.
 */
package com.wellalia.utils.tooltip;

import com.wellalia.pro.DialogCallback;

final class HelpDialogListener implements DialogCallback {
	@Override
	public void onSelected(int index) {
	}

	@Override
	public void onDismiss() {
		HelpTooltips.helpDialog.cancel(); //chiude il dialog di help
	}
}
