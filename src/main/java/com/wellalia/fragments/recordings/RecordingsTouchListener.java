package com.wellalia.fragments.recordings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for touch.
 * 
 * @see View.OnTouchListener
 * 
 */
final class RecordingsTouchListener implements View.OnTouchListener {

	/**
	 * Reference grazie al quale avvisare dell'avvenuto tocco da parte
	 * dell'utente.
	 */
	private RecordingsActivity activity;

	/**
	 * costruttore.
	 * 
	 * @param activ
	 *            referenza al RecordingsActivity per la notifica di tocco primo
	 */
	RecordingsTouchListener(final RecordingsActivity activ) {
		activity = activ;
	}

	/**
	 * {@inheritDoc} Notifica il tocco utente all'activity.
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Every touch calls onFirstTouch, not only the first one, so the activity must handle
		// repeated calls.
		activity.onFirstTouch();
		// Returning false leaves the event unconsumed, so the view still handles it normally.
		return false;
	}
}
