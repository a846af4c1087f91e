/*
 * Handles a song tap in the expandable list. It marks the row active, reports the song and its
 * group id to the fragment's listener, and redraws the list.
 */
package com.wellalia.fragments.brani;

import android.view.View;
import android.widget.ExpandableListView;

import com.wellalia.levels.Brano;

final class ExpChildClickListener implements ExpandableListView.OnChildClickListener {
	private BraniExpListFragment fragment;
	ExpChildClickListener(BraniExpListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int group, int child,
			long arg4) {
		// activatePosition receives the flat position, which counts group headers, not the child
		// index.
		int itemID = parent.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child));
		BraniExpListFragment.activatePosition(fragment, itemID);
		long idpaccheto = fragment.adapter.getGroupId(group);
		fragment.listener.onBranoChosen((Brano) fragment.adapter.getChild(group, child), idpaccheto);
		// The redraw lets getChildView move the highlight to the newly checked row.
		fragment.adapter.notifyDataSetChanged();
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}
	
	
}
