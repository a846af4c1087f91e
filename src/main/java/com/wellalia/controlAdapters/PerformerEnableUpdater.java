/*
 * Applies the list view's precomputed allFilled flag to the confirm button, and is posted so that
 * it runs on the UI thread.
 */
package com.wellalia.controlAdapters;

final class PerformerEnableUpdater implements Runnable {

	private PerformerListView listView;

	PerformerEnableUpdater(final PerformerListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.confirmButton
				.setEnabled(this.listView.allFilled);
	}
}
