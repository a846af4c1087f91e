/*
 * Expandable list adapter that shows group titles from one list and Contestant names from a
 * parallel list of lists, both indexed by the same group position. Row views are inflated once,
 * given the default font and then reused, with their text and icons reset on each bind.
 * setChildren swaps in new contestant lists and notifies the list so it redraws.
 */
package com.wellalia.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Contestant;
import com.wellalia.utils.FontUtils;

import java.util.ArrayList;

public class PartecipantiExpandableAdapter extends BaseExpandableListAdapter {
	private static final String TAG = PartecipantiExpandableAdapter.class.getSimpleName();
	private Context context;

	/**
	 * Group titles. getGroupCount uses this list's size, so children must have at least as many
	 * entries, or getChildrenCount throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> groups;

	/**
	 * Contestants for each group, read as children.get(group).get(child).
	 */
	private ArrayList<ArrayList<Contestant>> children;

	public PartecipantiExpandableAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<Contestant>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	/**
	 * Stores the given lists directly and calls notifyDataSetChanged so the attached list
	 * rebuilds. The group titles stay unchanged.
	 */
	public final void setChildren(ArrayList<ArrayList<Contestant>> children) {
		this.children = children;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * The id is the plain position within its group, so the same child id appears again in every
	 * group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View childView = convertView;
		Contestant current = (Contestant) this.getChild(groupPosition, childPosition);
		if (childView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout params of the layout root are not applied.
			childView = infalInflater.inflate(R.layout.exp_partecipanti_added, null);
			// The font is applied only to newly inflated rows. Recycled rows keep the font they
			// already have.
			FontUtils.applyFont(this.context, childView, FontUtils.defaultFontId);
		}
		TextView name = (TextView) childView.findViewById(R.id.tvChildAdded);
		// Three leading spaces indent the name.
		name.setText("   " + current.getName());
		// The icon is cleared first because a recycled row may still show another group's icon.
		// Groups other than 0 and 1 end up with no icon.
		name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Group 0 gets R.drawable.meno_default and group 1 gets R.drawable.piu_default, both on
		// the left.
		if (groupPosition == 0) {
			name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.meno_default, 0, 0, 0);
		} else if (groupPosition == 1) {
			name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.piu_default, 0, 0, 0);
		}
		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String groupTitle = (String) this.getGroup(groupPosition);
		View groupView = convertView;
		if (groupView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			groupView = infalInflater.inflate(R.layout.group_partecipanti_layout, null);
			FontUtils.applyFont(this.context, groupView, FontUtils.defaultFontId);
		}
		TextView name = (TextView) groupView.findViewById(R.id.tvGroup);
		name.setText(groupTitle);
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
