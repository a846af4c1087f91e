package com.wellalia.activities;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group taps, so the participants groups do not collapse.
 */
final class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
