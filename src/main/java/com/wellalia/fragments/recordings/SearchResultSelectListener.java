package com.wellalia.fragments.recordings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Classe per il controllo del click e quindi della selezione nell'ambito della
 * ListView.
 * 
 */
final class SearchResultSelectListener implements AdapterView.OnItemClickListener {

	/**
	 * activity dalla quale aprire la registrazione selezionata.
	 */
	private SearchResultsActivity activity;

	/**
	 * costruttore per il listener.
	 * 
	 * @param activ
	 *            activity chiamante
	 */
	SearchResultSelectListener(final SearchResultsActivity activ) {
		activity = activ;
	}

	/**
	 * It behaves the same as SearchResultOpenListener.
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// The position indexes results directly, so the shown list must match activity.results in
		// content and order.
		RecordingsActivity.launchRecording(
				activity.results.get(position), activity);
	}
}
