/*
 * Lists the recordings that match either a search query or a competition id carried by the
 * launching intent. onCreate prepares the action bar, the loader and the list view, then handles
 * the intent; onNewIntent stores a later intent and handles it the same way. Results appear
 * through a two-argument RecordingAdapter, so rows use list type 1, with no session or track
 * names.
 */
package com.wellalia.fragments.recordings;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.wellalia.auditionjury.R;

import java.util.ArrayList;

public class SearchResultsActivity extends ActionBarActivity  implements OnRecordingDeletedListener {

	private ListView listView;
	private RecordingsLoader loader;

	/**
	 * Holds the latest result list, replaced by each handled intent that runs a query.
	 */
	ArrayList<Recording> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_listview_switch);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.search_result_title);
		loader = new RecordingsLoader(this);

		listView = (ListView) findViewById(R.id.recList);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored so that later getIntent calls return the newest intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean checker;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent upIntent = new Intent(this, RecordingsActivity.class);
			// Up navigation always goes to RecordingsActivity.
			NavUtils.navigateUpTo(this, upIntent);
			checker = true;
			break;
		default:
			checker = super.onOptionsItemSelected(item);
		}
		return checker;

	}

	/**
	 * Search queries run only when the loader is not offline. A search with no match empties the
	 * list and shows its empty view; otherwise null or empty results leave the list and its empty
	 * view as they were. The two branches differ also in the loader query and the item click
	 * listener.
	 */
	private void handleIntent(Intent intent) {
		// Same string as Intent.ACTION_SEARCH.
		if ("android.intent.action.SEARCH".equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			if (!loader.isOffline()) {
				results = loader.searchRecordings(query);
				if (listView != null && results != null) {
					RecordingAdapter adapter = new RecordingAdapter(this, results);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new SearchResultOpenListener(this));
					RecordingExpListFragment.updateEmptyView((View) listView.getParent(), results);
				}
			}
		} else if (intent.hasExtra("brano_id_for_search_recordingds")) {
			// -1 is the default when the extra has no long value, and -1 means no query is run.
			long competitionId = intent.getLongExtra("brano_id_for_search_recordingds", -1);
			if (competitionId != -1) {
				results = loader.queryRecordings(3,competitionId, false);
				if (listView != null && results != null && !results.isEmpty()) {
					RecordingAdapter adapter = new RecordingAdapter(this, results);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new SearchResultSelectListener(this));
					RecordingExpListFragment.updateEmptyView((View) listView.getParent(), results);
				}
			}
		}

	}

	/**
	 * Deletion notices are ignored, so the listed results stay as they are.
	 */
	@Override
	public final void onRecordingDeleted(Recording recording, boolean[] resultsArray) {}
}
