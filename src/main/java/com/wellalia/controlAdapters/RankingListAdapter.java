/*
 * Feeds RankingListView from its RankingDialog. Each group is the contestant at that ranking
 * position, and each child is one of that contestant's songs for the phase's stage index. Counts
 * and items are recomputed from the dialog on every call, so nothing is cached here. Ids are
 * simply the positions.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.utils.FontUtils;

import java.util.ArrayList;

final class RankingListAdapter extends BaseExpandableListAdapter {


	public RankingListAdapter(RankingDialog owner) {
		this.dialog = owner;
	}
	
	private RankingDialog dialog;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChild, getChildrenCount and getGroup each walk the ranking map again through
		// getParticipant.
		Contestant p = dialog.getParticipant(groupPosition);
		ArrayList<Brano> selected = p.getSongsForStage(dialog.phase.getStageIndex());
		Brano b = selected.get(childPosition);
		return b;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// A view is inflated only when no recycled one is given, so the font is applied once per
		// view rather than on every bind.
		if (convertView == null) {
			convertView = ((LayoutInflater) dialog.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.exp_brani_in_classifica, null);
			
			FontUtils.applyFont(dialog.context, convertView, FontUtils.defaultFontId);
		}
		Brano child = (Brano) getChild(groupPosition, childPosition);
		String message = "childview " + child.getTitle();
		TextView al = (TextView) convertView.findViewById(R.id.BranoTitle);
		// The title gets a leading space, and the score uses the dialog's one-decimal format, so
		// an average of 7.0 shows as 7.
		al.setText(" " + child.getTitle());
		al = (TextView) convertView.findViewById(R.id.BranoTot);
		al.setText(dialog.numberFormat.format(child.getAverageScore()));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Contestant p = dialog.getParticipant(groupPosition);
		ArrayList<Brano> selected = p.getSongsForStage(dialog.phase.getStageIndex());
		return selected.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dialog.getParticipant(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// There is one group per map entry, which matches the index range getParticipant accepts.
		return (dialog.rankedScores.size());
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String colTitle = ((Contestant) getGroup(groupPosition)).getName();
		
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) dialog.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.group_partecipanti_layout,
					null);
			FontUtils.applyFont(dialog.context, convertView, FontUtils.defaultFontId);
		}

		
		TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
		// The label is the name, then " tot: ", then the formatted total, for example "<name> tot:
		// 12.3".
		tv.setText(colTitle + " tot: " + dialog.numberFormat.format(dialog.getScore(groupPosition)));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Song rows are display-only.
		return false;
	}

}
