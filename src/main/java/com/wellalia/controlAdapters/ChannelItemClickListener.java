/*
 * Tapping anywhere on a channel row flips that channel's on/off state, the same action as the
 * row's on/off toggle. The list position is used directly as the channel index.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.AdapterView;

import com.wellalia.engine.KaraokeMidiPlayer;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

	private MidiChannelListView listView;
	private KaraokeMidiPlayer midiState;

	ChannelItemClickListener(final MidiChannelListView listView,
			final KaraokeMidiPlayer midiState) {
		this.listView = listView;
		this.midiState = midiState;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		new ChannelOnOffToggler(listView, position, midiState).run();
	}
}
