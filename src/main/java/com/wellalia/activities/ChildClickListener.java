package com.wellalia.activities;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.wellalia.controlAdapters.DefaultExpandableListView;
import com.wellalia.levels.Contestant;

/**
 * Participants dialog: a tap on a chosen participant (group 0) removes it, a tap on a remembered
 * performer (group 1) adds it to the race.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {

	private FestivalConfigurationActivity activity;
	private DefaultExpandableListView list;

	ChildClickListener(FestivalConfigurationActivity activity, DefaultExpandableListView list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		if (groupPosition == 0) {
			activity.removeCompetitor(childPosition);
		} else {
			Contestant performer = (Contestant) list.getExpandableListAdapter()
					.getChild(groupPosition, childPosition);
			activity.addCompetitorByName(performer.getName());
		}
		((BaseExpandableListAdapter) list.getExpandableListAdapter()).notifyDataSetChanged();
		return true;
	}
}
