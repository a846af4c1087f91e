/*
 * Repaints one channel row in place, run on the UI thread from ChannelListAdapter.refreshRow. Rows
 * scrolled out of view are skipped, and getView binds them when they reappear.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ChannelRowRefresher implements Runnable {

	private ChannelListAdapter adapter;
	private int position;

	ChannelRowRefresher(final ChannelListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void run() {
		try {
			// getChildAt indexes only the visible children, so the position is offset by the first
			// visible one. Example: channel 7 with first visible position 5 is child 2.
			if ((adapter.listView.getFirstVisiblePosition() <= position)
					&& (position <= adapter.listView
							.getLastVisiblePosition())) {
				View rowView = adapter.listView
						.getChildAt(position
								- adapter.listView.getFirstVisiblePosition());
				// If no child is found, a new row is inflated and bound, but it is not added to
				// the list.
				if (rowView == null) {
					rowView = adapter.getRowView(position, rowView, null);
				}
				final ChannelViewHolder vh2 = (ChannelViewHolder) rowView
						.getTag();
				vh2.muteToggle.setChecked(adapter.listView.muteStates
						.get(position));
				adapter.bindOnOffButton(vh2.muteToggle, position);
				// The shared flags must be set for this position before bindRow, which reads them.
				adapter.currentChecked = adapter.checkedStates.get(position);
				adapter.isChecked = adapter.listView.muteStates.get(position);
				adapter.isSolo = adapter.listView.soloStates.get(position);
				adapter.bindRow(rowView, vh2, position);
			}

		} catch (Exception e) {
			// a row that cannot be refreshed is skipped
		}

	}
}
