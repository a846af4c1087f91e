/*
 * Long presses on channel rows do nothing. Returning false leaves the event unconsumed, so the
 * press is not treated as handled.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.AdapterView;

final class ChannelLongClickListener implements
		AdapterView.OnItemLongClickListener {
	private MidiChannelListView listView;

	ChannelLongClickListener(final MidiChannelListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		return false;
	}
}
