/*
 * Routes a click on a row's solo or on/off toggle to a new toggler, which runs at once on the
 * clicking thread with the adapter's list view and player. The channel is fixed when the listener
 * is bound.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ChannelButtonClickListener implements View.OnClickListener {

	private ChannelListAdapter adapter;
	private int channel;
	private ChannelButtonType type;

	public ChannelButtonClickListener(final ChannelListAdapter adapter,
			final int channel, final ChannelButtonType type) {
		this.adapter = adapter;
		this.channel = channel;
		this.type = type;
	}

	@Override
	public final void onClick(final View v) {
		if (type.equals(ChannelButtonType.SOLOS)) {
			new ChannelSoloToggler(adapter.listView, channel, adapter.midiState)
					.run();
		} else if (type.equals(ChannelButtonType.ONOFF)) {
			new ChannelOnOffToggler(adapter.listView, channel, adapter.midiState)
					.run();
		}
	}
}
