package com.wellalia.fragments.recordings;

import android.content.Intent;
import android.view.View;

import com.wellalia.fragments.brani.SongsActivity;

/**
 * Button listener classe che gestisce il tocco del bottone brani.
 * 
 */
final class SongsButtonListener implements View.OnClickListener {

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
	SongsButtonListener(final RecordingsActivity liBottoneActivity) {
		this.activity = liBottoneActivity;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Avvia l'activity dei brani e chiude quella corrente.
	 * </p>
	 */
	@Override
	public final void onClick(final View v) {

		Intent newActivity = new Intent(activity, SongsActivity.class);
		activity.startActivity(newActivity);
		// Finishing right after the start replaces this screen instead of stacking it, so Back
		// from the songs screen does not come here.
		activity.finish();
	}
}
