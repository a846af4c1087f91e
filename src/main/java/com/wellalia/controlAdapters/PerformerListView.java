/*
 * Shows contestants with their tracks for one phase. It holds the state that the adapter and the
 * updater share: contestants, required track count, phase, per-row opened flags and the confirm
 * button. The constructor computes the button's initial enabled state before attaching the
 * adapter, and the adapter also serves as the item click listener.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;

import java.util.ArrayList;

/**
 * Shows the list of the selected contestants with the selected tracks
 * 
 */
public class PerformerListView extends ListView {

	private final String logTag = PerformerListView.class.getSimpleName();
	boolean allFilled;
	Context context;
	Button confirmButton;
	ArrayList<Boolean> flags;
	ArrayList<Contestant> performers;
	int phase;
	int requiredCount;

	public PerformerListView(final Context context, final int fase,
			final int brani, final TextView avanzamento,
			final Button confirmButton,
			final ArrayList<Contestant> parteciapanti) {
		super(context);
		this.context = context;
		this.phase = fase;
		this.requiredCount = brani;
		this.confirmButton = confirmButton;
		this.performers = parteciapanti;
		avanzamento.getText().toString();
		updateConfirmEnabled();

		final String intermediateLog = "performers size on list: "
				+ this.performers.size() + " fase: " + fase;

		// sfondo cella
		this.setCacheColorHint(0);

		// adapter for the list
		final PerformerListAdapter adapter = new PerformerListAdapter(this,
				context, this.performers);
		this.setAdapter(adapter);
		this.setOnItemClickListener(adapter);
	}

	/**
	 * Enables or disable the confirm selection button
	 * 
	 */
	public final void updateConfirmEnabled() {

		// allFilled is true only when every contestant has exactly requiredCount tracks for the
		// phase, and the loop stops at the first mismatch. An empty list leaves it true. Example:
		// counts 3 and 2 with 3 required give false.
		this.allFilled = true;
		for (int i = 0; i < this.performers.size(); i++) {

			final int size = getTracks(i).size();
			final String brano = "fatti per " + performers.get(i).getName()
					+ " " + size;
			if (size != requiredCount) {
				this.allFilled = false;
				break;
			}
		}
		// The button change is posted rather than applied here, so it takes effect on the UI
		// thread after this method returns.
		post(new PerformerEnableUpdater(this));
	}

	public ArrayList<Contestant> getPartecipantiList() {
		return this.performers;
	}

	/**
	 * Tracks come from the contestant for the stored phase, and the index must be within
	 * performers.
	 */
	final ArrayList<Brano> getTracks(final int index) {
		final ArrayList<Contestant> partecipanti = this.performers;
		final ArrayList<Brano> finalSongs = partecipanti.get(index)
				.getSongsForStage(this.phase);
		return finalSongs;
	}
}
