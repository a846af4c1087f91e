/*
 * Wraps notifyDataSetChanged so that a full redraw of the channel list can be posted to the UI
 * thread.
 */
package com.wellalia.controlAdapters;

final class ChannelNotifyRunnable implements Runnable {
	private ChannelListAdapter adapter;

	ChannelNotifyRunnable(final ChannelListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.adapter.notifyDataSetChanged();
	}
}
