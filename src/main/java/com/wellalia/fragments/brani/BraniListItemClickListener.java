/*
 * Handles taps on the song list. In dual-pane mode it reads the adapter's checked positions to
 * choose between selecting one song and showing the detail fragment; otherwise it selects the
 * tapped position. The adapter is refreshed after every tap.
 */
package com.wellalia.fragments.brani;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

final class BraniListItemClickListener implements AdapterView.OnItemClickListener {
	private BraniListFragment fragment;
	BraniListItemClickListener(BraniListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> av, View itemView, int position, long id) {
		// The list's adapter must be a SongsListAdapter for this cast.
		SparseBooleanArray cCheckedItems = ((SongsListAdapter) av.getAdapter()).getCheckedPositions();
		int[] checks = null;
		if (cCheckedItems != null) {
			// count the checked positions and remember the first one
			boolean found = false;
			int firstkey = -1, ntrue = 0;
			for (int s = 0; s < cCheckedItems.size(); s++) {
				boolean tf = cCheckedItems.valueAt(s);
				if (tf) {
					ntrue++;
					if (!found) {
						firstkey = cCheckedItems.keyAt(s);
						found = true;
					}
				}
			}
			checks = new int[] { ntrue, firstkey };
		}
		// Exactly one checked entry selects its key: {2:true, 5:false} gives checks {1, 2} and
		// selects 2. Zero or two checked entries show the detail fragment instead.
		if (SongsActivity.dualPane && checks != null) {
			if (checks[0] == 1 && checks[1] != -1) {
				BraniListFragment.selectBrano(fragment, checks[1]);
			} else
				BraniListFragment.showDetailFragment(fragment);
		} else {
			BraniListFragment.selectBrano(fragment, position);
		}
		fragment.refreshAdapter();
	}
}
