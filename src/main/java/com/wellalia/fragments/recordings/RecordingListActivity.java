/*
 * Hosts the recordings pager and shows the details of a selected recording. In two-pane mode it
 * replaces the fragment in recording_detail_container; otherwise it starts RecordingDetailActivity
 * with the recording as a parcelable extra. The static RecordingsActivity.showFragments flag, set
 * by the list fragment, picks the mode.
 */
package com.wellalia.fragments.recordings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wellalia.auditionjury.R;

public class RecordingListActivity extends FragmentActivity implements
		RecordingSelectionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_pager);
	}

	@Override
	public final void onRecordingAdded(Recording recording) {
		if (RecordingsActivity.showFragments) {
			Bundle arguments = new Bundle();
			arguments.putParcelable(RecordingDetailFragment.ARG_ITEM_ID, recording);
			RecordingDetailFragment fragment = new RecordingDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.recording_detail_container, fragment).commit();
		} else {
			// diversamente in mobile creo un activity dedicata
			Intent detailIntent = new Intent(this, RecordingDetailActivity.class);
			detailIntent.putExtra(RecordingDetailFragment.ARG_ITEM_ID, recording);
			startActivity(detailIntent);
		}
	}

	@Override
	public final void onRecordingsReset() {
		
	}

}
