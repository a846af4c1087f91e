/*
 * Resets the control bar to single-select. When a listener is set, multiSelect is cleared first,
 * so the help update, setRecording and setSelectMode all see false.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ResetOnClickListener implements View.OnClickListener {

	private PlayControlBar owner;

	ResetOnClickListener(final PlayControlBar owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		if (this.owner.listener != null) {
			this.owner.multiSelect = false;
			this.owner.updateHelpListener();
			this.owner.listener.setRecording(this.owner.multiSelect);
			this.owner.setSelectMode(this.owner.multiSelect);
		}
	}
}
