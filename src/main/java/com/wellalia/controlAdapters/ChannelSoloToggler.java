/*
 * Flips one channel's solo flag and recomputes whether all solo flags agree. It then passes the
 * new flag and that result to the player, and redraws the whole list on the UI thread.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;

import com.wellalia.engine.KaraokeMidiPlayer;

final class ChannelSoloToggler implements Runnable {

	private int position;
	private MidiChannelListView listView;
	private KaraokeMidiPlayer midiState;

	public ChannelSoloToggler(final MidiChannelListView listView,
			final int position, final KaraokeMidiPlayer midiState) {
		this.listView = listView;
		this.position = position;
		this.midiState = midiState;
	}

	@Override
	public final void run() {
		// Any solo click enters solo mode. Solo mode is left only when, after the flip, all flags
		// agree and the last compared flag is false, for example when every flag is false again.
		if (listView.soloMode == false) {
			listView.soloMode = true;
		}
		final boolean checked = listView.soloStates.get(position);
		listView.soloStates.put(position, !checked);
		listView.soloResult = MidiChannelListView
				.checkSolo(listView.soloStates);
		listView.allSame = listView.soloResult.allSame;
		midiState.setTrackSolo(position, !checked, listView.allSame);
		if (listView.allSame && !listView.soloResult.lastValue) {
			listView.soloMode = false;
		}

		// Every row is redrawn, not just this one, because solo mode changes how all rows are
		// styled.
		final Activity act = (Activity) ((ChannelListAdapter) listView
				.getAdapter()).context;
		act.runOnUiThread(new ChannelNotifyRunnable((ChannelListAdapter) listView.getAdapter()));
	}
}
