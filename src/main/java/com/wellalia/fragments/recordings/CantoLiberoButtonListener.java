package com.wellalia.fragments.recordings;

import android.content.Intent;
import android.view.View;

import com.wellalia.activities.CantoLiberoNoSecondsActivity;

/**
 * Listener per il bottone canto libero.
 */
final class CantoLiberoButtonListener implements View.OnClickListener {

	/***
	 * activity che ha registrato il listener.
	 */
	private RecordingsActivity activity;

	/**
	 * Costruttore del listener di bottone.
	 * 
	 * @param liBottoneActivity
	 *            activity chiamante.
	 */
	CantoLiberoButtonListener(final RecordingsActivity liBottoneActivity) {
		this.activity = liBottoneActivity;
	}

	/**
	 * {@inheritDoc} Avvia l'activity di canto libero e chiude quella corrente.
	 */
	@Override
	public final void onClick(final View v) {
		Intent newActivity = new Intent(activity,
				CantoLiberoNoSecondsActivity.class);
		activity.startActivity(newActivity);
		// The recordings screen is finished right after CantoLiberoNoSecondsActivity starts, so it
		// is replaced instead of stacked under it.
		activity.finish();
	}
}
