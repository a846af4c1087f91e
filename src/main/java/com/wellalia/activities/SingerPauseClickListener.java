/*
 * Click handler that forwards each click to the recorder activity's pause method, with no state or
 * checks of its own.
 */
package com.wellalia.activities;

import android.view.View;

final class SingerPauseClickListener implements View.OnClickListener {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerPauseClickListener(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.pause();
	}
}
