/*
 * Opens the detail of the tapped search result. The position indexes activity.results directly, so
 * the list must show those results in the same order.
 */
package com.wellalia.fragments.brani;

import android.view.View;
import android.widget.AdapterView;

import com.wellalia.levels.Brano;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	private SearchResultsActivity activity;
	SearchResultClickListener(SearchResultsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> av, View view, int position, long id) {
		SongsActivity.showBranoDetail((Brano) activity.results.get(position), activity);
	}
}
