/*
 * Wraps notifyDataSetChanged so the performer adapter's redraw can be posted to the list view's
 * queue.
 */
package com.wellalia.controlAdapters;

final class PerformerNotifyRunnable implements Runnable {

	private PerformerListAdapter adapter;

	PerformerNotifyRunnable(final PerformerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.adapter.notifyDataSetChanged();
	}
}
