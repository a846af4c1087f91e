/*
 * Each row shows a contestant's name, how many songs they have for the current phase against the
 * required count, and their song titles. Tapping a row opens a song chooser, either through the
 * festival configuration activity or as a BraniChoiceDialog, with this adapter passed as the
 * listener for changed contestants. Changes go through setPerformers and refreshSongs, which
 * update the shared list and the confirm state and then post a redraw.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.activities.StartWithFBActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.levels.CompetitionHost;
import com.wellalia.levels.Contestant;
import com.wellalia.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public final class PerformerListAdapter extends ArrayAdapter<Contestant>
		implements AdapterView.OnItemClickListener, SelectionListener {
	private PerformerListView listView;

	public PerformerListAdapter(final PerformerListView listView,
			final Context context, final List objects) {
		super(context, R.layout.list_partecipanti_per_brani, objects);
		this.listView = listView;
		// flags records which rows have been opened. It gets one false per object given at
		// construction, and setPerformers does not touch it.
		this.listView.flags = new ArrayList<Boolean>();
		for (final Object om : objects) {
			this.listView.flags.add(false);
		}
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Rows read listView.performers by position, not the adapter's own items.
		final String nomePartecipante = this.listView.performers.get(position)
				.getName();

		// First let's verify the convertView is not null
		final View view;
		if (convertView == null) {
			// This a new view we inflate the new layout
			view = ((LayoutInflater) this.listView.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_partecipanti_per_brani, null);
			// The font is applied only to freshly inflated views, since recycled views already
			// carry it.
			FontUtils.applyFont(getContext(), view, FontUtils.defaultFontId);
		} else {
			view = convertView;
		}
		// Now we can fill the layout with the right values
		final TextView nomePartecipanteView = (TextView) view
				.findViewById(R.id.PartecipanteText);
		final TextView brixSelezionatiView = (TextView) view
				.findViewById(R.id.SongsScelteText);
		final ArrayList<Brano> fatti = listView.getTracks(position);
		final int daFare = fatti.size();
		final StringBuilder brani = new StringBuilder();

		// Example: 2 songs with requiredCount 3 shows "Name (2/3)".
		nomePartecipanteView.setText(nomePartecipante + " (" + daFare + "/"
				+ this.listView.requiredCount + ")");
		int i = 0;
		for (final Brano b : fatti) {
			String title = b.getTitle();
			if (title != null) {
				brani.append(title);
			}
			i++;
			// A separator follows each non-null title except the last, so titles a, b and c become
			// "a | b | c". A null title adds no text of its own.
			if (i < fatti.size() && title != null) {
				brani.append(" | ");
			}
		}

		brixSelezionatiView.setText(brani.toString());
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The activity is matched by its simple class name, and either matching name takes the
		// showSongChooser path.
		final String nomeClasse = this.listView.context.getClass()
				.getSimpleName();
		if (nomeClasse.equals(FestivalConfigurationActivity.class
				.getSimpleName())
				|| nomeClasse.equals(StartWithFBActivity.class.getSimpleName())) {
			((FestivalConfigurationActivity) this.listView.context).showSongChooser(position,
					this);
		} else {
			// The flag passed to the dialog is the value before this tap, so it is false the first
			// time a row is opened.
			final boolean flag = this.listView.flags.get(position);
			BraniChoiceDialog hcd = new BraniChoiceDialog(position,
					this.listView.context, this.listView.requiredCount,
					this.listView.performers, this.listView.phase, 0, null,
					((CompetitionHost) this.listView.context).getCompetition().getMatch(), false,
					flag, null, this);
			hcd.show();
		}
		// The row is marked as opened on either path.
		this.listView.flags.set(position, true);

	}

	public final void setPerformers(final ArrayList<Contestant> partecipantiMOD) {
		listView.performers = partecipantiMOD;
		notifyDataChanged();
	}

	/**
	 * Redraws are posted to the list view, so they run later on the UI thread.
	 */
	private void notifyDataChanged() {
		listView.post(new PerformerNotifyRunnable(this));
	}

	public final void refreshSongs() {
		listView.updateConfirmEnabled();
		notifyDataChanged();
	}

	/**
	 * onRefresh does nothing here.
	 */
	@Override
	public final void onRefresh() {

	}

	@Override
	public final void onParticipantsChanged(
			final ArrayList<Contestant> participantsMOD) {
		// The new list is installed before refreshSongs recomputes allFilled, so the confirm
		// button reflects the new contestants.
		setPerformers(participantsMOD);

		refreshSongs();
	}

}
