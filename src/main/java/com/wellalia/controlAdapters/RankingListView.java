/*
 * Expandable list that installs a RankingListAdapter for its dialog and registers itself for both
 * group and child clicks.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

final class RankingListView extends DefaultExpandableListView implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	
	public RankingListView(RankingDialog owner, Context context) {
		super(context);
		// Zero sets a transparent cache color hint.
		this.setCacheColorHint(0);
		this.setAdapter(new RankingListAdapter(owner));
		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);

		DefaultExpandableListView.styleList(this);
	}


	/**
	 * Both handlers return false, which leaves the list's default click handling, such as
	 * expanding a group, in place.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {

		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		
		return false;
	}

}
