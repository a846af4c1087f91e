/*
 * Flips one channel's on flag in both the player and the list view's mute map, then repaints that
 * row through the adapter's UI-thread refresh.
 */
package com.wellalia.controlAdapters;

import com.wellalia.engine.KaraokeMidiPlayer;

final class ChannelOnOffToggler implements Runnable {

	private int position;
	private MidiChannelListView listView;
	private KaraokeMidiPlayer midiState;

	public ChannelOnOffToggler(final MidiChannelListView listView,
			final int position, final KaraokeMidiPlayer midiState) {
		this.listView = listView;
		this.position = position;
		this.midiState = midiState;
	}

	@Override
	public final void run() {
		// A channel absent from the map reads as false, so its first toggle turns it on.
		final boolean checked = listView.muteStates.get(position);
		midiState.setTrackOn(position, !checked);
		listView.muteStates.put(position, !checked);
		((ChannelListAdapter) listView
				.getAdapter()).refreshRow(position);
	}
}
