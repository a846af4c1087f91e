package com.wellalia.fragments.recordings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.wellalia.auditionjury.R;

/**
 * An activity representing a single Recording detail screen. On two-pane
 * layouts, item details are presented side-by-side with a list of items in a
 * {@link com.wellalia.fragments.recordings.RecordingListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link com.wellalia.fragments.recordings.RecordingDetailFragment}.
 */
public class RecordingDetailActivity extends ActionBarActivity implements
		OnRecordingDeletedListener {

	/**
	 * Shell activity whose only content is a RecordingDetailFragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_detail);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// Forwards the Recording under the same key the fragment reads in onCreate.
			arguments.putParcelable(RecordingDetailFragment.ARG_ITEM_ID,
					getIntent().getParcelableExtra(
							RecordingDetailFragment.ARG_ITEM_ID));
			RecordingDetailFragment fragment = new RecordingDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.recording_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		int id = item.getItemId();
		// Up always leads to RecordingsActivity, whatever screen opened this one.
		if (id == android.R.id.home) {
			// This ID represents the Home or Up button.
			NavUtils.navigateUpTo(this, new Intent(this, RecordingsActivity.class));
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Called by the detail fragment after a deletion, with one flag per choice from the delete
	 * dialog.
	 */
	@Override
	public final void onRecordingDeleted(Recording recordingId, boolean[] results) {
		Intent intent = new Intent(this, RecordingsActivity.class);
		intent.putExtra(RecordingDetailFragment.ARG_ITEM_ID, recordingId);
		// results[0]: rimozione dall'archivio
		// results[1]: rimozione del file audio originale
		// results[2]: rimozione del file audio sintetizzato
		intent.putExtra("deleting_record_results", results);
		// The list screen reads the deletion in onActivityResult (request 300).
		setResult(RESULT_OK, intent);
		finish();
	}
}
