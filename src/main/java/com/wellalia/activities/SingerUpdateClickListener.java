/*
 * Click handler that only calls the recorder activity's refreshControls, so each click redraws the
 * controls.
 */
package com.wellalia.activities;

import android.view.View;

final class SingerUpdateClickListener implements View.OnClickListener {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerUpdateClickListener(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.refreshControls();
	}
}
