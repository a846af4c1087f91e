/*
 * List of MIDI channel rows built from a player's state. It takes the player's on, solo and name
 * maps, creates a checked list with one false per channel, decides the initial solo mode, and
 * attaches ChannelListAdapter and the click handlers. The package's togglers and the adapter read
 * and write these package-private fields directly, so the fields act as shared state across all of
 * them.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.engine.KaraokeMidiPlayer;

import java.util.ArrayList;

public final class MidiChannelListView extends ListView {
	boolean allSame;
	int bordeauxColor;
	/**
	 * More than one channel may stay selected only when the player's channel info reports lyric
	 * events. Otherwise setChannelState keeps a single selection.
	 */
	boolean allowMultiSolo = false;
	int blueColor;
	public ChannelCheckResult soloResult;
	int whiteColor;
	int grayColor;
	SparseArray<String> channelNames;
	boolean soloMode = false;
	SparseBooleanArray muteStates;
	SparseBooleanArray soloStates;
	private ArrayList<Boolean> checkedStates;

	public MidiChannelListView(final Context context, final int channels,
			final KaraokeMidiPlayer midiState) {
		super(context);
		this.checkedStates = new ArrayList<Boolean>();
		this.muteStates = midiState.getTrackOn();
		this.soloStates = midiState.getSoloTrack();
		this.channelNames = midiState.getChannelNames();
		whiteColor = this.getContext().getResources()
				.getColor(R.color.White);
		blueColor = this.getContext().getResources()
				.getColor(R.color.azzurroAudition);
		bordeauxColor = this.getContext().getResources()
				.getColor(R.color.Bordeaux);
		grayColor = this.getContext().getResources()
				.getColor(R.color.Gray);
		if (midiState.getChannelInfo() != null) {
			allowMultiSolo = midiState.getChannelInfo().hasLyricEvents();
		}
		for (int i = 0; i < channels; i++) {
			this.checkedStates.add(false);
		}

		final ChannelListAdapter adapter;

		// Solo mode starts off only when all solo flags agree and are false, as when nothing is
		// soloed. All soloed, or mixed flags, start it on.
		soloResult = checkSolo(soloStates);
		allSame = soloResult.allSame;
		if (allSame && !soloResult.lastValue) {
			soloMode = false;
		} else {
			soloMode = true;
		}
		adapter = new ChannelListAdapter(this, context, checkedStates, midiState);

		setOnItemLongClickListener(new ChannelLongClickListener(this));

		setOnItemClickListener(new ChannelItemClickListener(this, midiState));

		this.setCacheColorHint(0x00000000);

		this.setDivider(new ColorDrawable(this.getContext().getResources()
				.getColor(R.color.Gray)));
		this.setDividerHeight(1);
		this.setAdapter(adapter);
	}

	/**
	 * Compares the flags at keys 0 to size-1 in order and stops at the first change. lastValue is
	 * the flag at the first differing key, or the last compared flag if all agree. With fewer than
	 * two entries the loop never runs, and the result is all-same with false. Example: false,
	 * false, true at keys 0–2 gives (false, true).
	 */
	public static ChannelCheckResult checkSolo(
			final SparseBooleanArray booleanArray) {
		boolean tuttisino = true;

		boolean precedente = false;
		boolean corrente = false;
		for (int i = 1; i < booleanArray.size(); i++) {
			precedente = booleanArray.get(i - 1);
			corrente = booleanArray.get(i);

			if (corrente != precedente) {
				tuttisino = false;
				break;
			}
		}
		if (tuttisino) {
			return new ChannelCheckResult(true, precedente);
		} else {
			return new ChannelCheckResult(false, corrente);
		}
	}

}
