package com.wellalia.fragments.recordings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener associato all'activity dei risultati da ricerca.
 * 
 * @see AdapterView.OnItemClickListener
 */
final class SearchResultOpenListener implements AdapterView.OnItemClickListener {

	/**
	 * activity sulla quale viene invocata l'apertura di una nuova activity per
	 * gestire le performance.
	 */
	private SearchResultsActivity activity;

	/**
	 * costruttore del listener.
	 * 
	 * @param activ
	 *            activity sulla quale il listener viene aggiunto
	 */
	SearchResultOpenListener(final SearchResultsActivity activ) {
		// onItemClick indexes activity.results directly by the clicked position, so that list must
		// stay in the same order as the rows the adapter shows.
		activity = activ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// run activity attraverso il richiamo statico a talune operazioni:
		RecordingsActivity.launchRecording(
				activity.results.get(position), activity);
	}
}
