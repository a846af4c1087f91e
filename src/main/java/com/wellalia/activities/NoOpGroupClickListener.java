package com.wellalia.activities;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Does nothing on a group tap and leaves it to the list, which opens or closes the group.
 */
final class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}
