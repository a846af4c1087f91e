package com.wellalia.activities;

import android.app.Dialog;
import android.view.View;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.PerformerListAdapter;
import com.wellalia.controlAdapters.SongExpandableListView;

/**
 * "Fine" in the song chooser. The number of chosen songs must be the one set for the audition.
 * With position -1 the songs go to every participant and the race is launched; otherwise they go
 * to that participant and the per-participant list is refreshed.
 */
final class ConfirmSelectionClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;
	private int position;
	private SongExpandableListView songChooser;
	private Dialog dialog;
	private PerformerListAdapter adapter;

	ConfirmSelectionClickListener(FestivalConfigurationActivity activity, int position,
			SongExpandableListView songChooser, Dialog dialog, PerformerListAdapter adapter) {
		this.activity = activity;
		this.position = position;
		this.songChooser = songChooser;
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		activity.songs = songChooser.getBraniSceltiList();
		if (activity.songs.isEmpty() || activity.songs.size() != activity.config.getAuditionCount()) {
			android.support.v7.app.AppUtils.showMessage(activity,
					activity.getString(R.string.numero_non_sufficente_di_selezioni));
			return;
		}
		if (position == -1) {
			activity.resetAllSongs();
			dialog.dismiss();
			activity.launchFestival(true);
		} else {
			activity.clearSongsForCompetitor(position);
			adapter.onParticipantsChanged(activity.competitors);
			dialog.dismiss();
		}
	}
}
