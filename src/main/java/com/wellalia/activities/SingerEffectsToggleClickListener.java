/*
 * Click handler that flips the wait-sounds preference, then updates the effects menu item, closes
 * the effects dialog and refreshes the controls.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.auditionjury.R;
import com.wellalia.pro.PreferencesLoader;

final class SingerEffectsToggleClickListener implements View.OnClickListener {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerEffectsToggleClickListener(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// When wait sounds are off they are turned on and the label becomes
		// R.string.disattiva_effetti. When they are on, they are turned off, any playing wait
		// sounds are stopped and the label becomes R.string.attiva_effetti.
		if (!PreferencesLoader.loadWaitSounds(this.activity.preferences)) {
			PreferencesLoader.saveWaitSounds(this.activity.preferencesEditor, true);
			// The same listener is passed back, so the menu item keeps toggling on later clicks.
			this.activity.setMenuItem(Integer.valueOf(R.string.attiva_disattiva_effetti),
					Integer.valueOf(R.drawable.null_image), Integer.valueOf(R.string.disattiva_effetti),
					this);
			this.activity.effectsDialog.cancel();
			this.activity.refreshControls();
		} else {
			PreferencesLoader.saveWaitSounds(this.activity.preferencesEditor, false);
			SingerRecorderOnFileNoSecondsActivity.stopWaitSounds();
			this.activity.setMenuItem(Integer.valueOf(R.string.attiva_disattiva_effetti),
					Integer.valueOf(R.drawable.null_image), Integer.valueOf(R.string.attiva_effetti),
					this);
			this.activity.effectsDialog.cancel();
			this.activity.refreshControls();
		}
	}
}
