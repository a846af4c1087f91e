/*
 * Backs an expandable song list. Each group is a Playlist from groups, and its children are the
 * Brano entries at the same index in childrenByGroup, so the two lists must stay aligned by
 * position. Lookups check bounds and return null or 0 when a position is out of range. Child rows
 * are inflated once and reused through a SongRowHolder kept as the view tag. Each bind fills in
 * title, stars and lyrics icon, and colours the row that is checked in the parent list. Group
 * headers show the playlist name and its own song count.
 */
package com.wellalia.fragments.brani;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;

import java.util.ArrayList;

public class BraniExpListAdapter extends BaseExpandableListAdapter implements
		ExpandableListAdapter {
	
	/**
	 * The outer index is the group position and the inner index the child position; a group with
	 * no entry here reports zero children.
	 */
	private ArrayList<ArrayList<Brano>> childrenByGroup;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Playlist> groups;
	/**
	 * Resolved once in the constructor: selectedColor marks the checked row and normalColor every
	 * other row.
	 */
	private int selectedColor, normalColor;
	/**
	 * Overwritten on every getChildView call, so it only means something during the bind that set
	 * it.
	 */
	private SongRowHolder holder;
	
	public BraniExpListAdapter(Context context,
			ArrayList<ArrayList<Brano>> songs,
			ArrayList<Playlist> groups) {
		childrenByGroup = songs;
		this.groups = groups;
		this.context = context;
		Resources r = context.getResources();
		selectedColor = r.getColor(R.color.gialloAudition);
		normalColor = r.getColor(R.color.White);
		r.getColor(R.color.arancioAudition);
	}
	
	/**
	 * Declares that the ids from Playlist.getId and Brano.getId keep naming the same items across
	 * data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (hasGroupAt(groupPosition) && hasChildAt(groupPosition, childPosition))
			return childrenByGroup.get(groupPosition).get(childPosition);
		else
			return null;
	}
	
	/**
	 * True only when childrenByGroup exists, has an entry at groupPosition and that entry is
	 * longer than childPosition. For example, sizes [2] give true for (0,1) but false for (0,2) or
	 * (1,0).
	 */
	private boolean hasChildAt(int groupPosition, int childPosition) {
		return childrenByGroup != null && childrenByGroup.size() > groupPosition ?
				childrenByGroup.get(groupPosition).size() > childPosition :
				false;
	}
	
	private boolean hasGroupAt(int groupPosition) {
		return groups != null && groups.size() > groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Returns the song's own id, or 0 when the position is out of range.
		if (hasChildAt(groupPosition, childPosition))
			return childrenByGroup.get(groupPosition).get(childPosition).getId();
		else
			return 0;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		Brano partecipante;
		int checked = -1;
		long itemID = -1;
		// A fresh row is inflated and its three views are looked up once; recycled rows reuse the
		// holder saved in their tag.
		if (convertView == null) {
			if (inflater == null)
				inflater = (LayoutInflater) context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.starred_songs_item_list, parent, false);
			holder = new SongRowHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.nomeBrano);
			holder.lyricsIcon = (ImageView) convertView.findViewById(R.id.withLyrics);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingSong);
		} else {
			holder = (SongRowHolder) convertView.getTag();
		}
		String title;
		
		partecipante = (Brano) getChild(groupPosition, childPosition);
		if (partecipante != null) {
			// Runs on every bind, before the song's title, stars and lyrics flag are read.
			partecipante.loadAndOpenOptional(context, false);
			title = partecipante.getTitle();
			title = title == null ? "" : title; //$NON-NLS-1$
			float rating = partecipante.getStars();
			
			holder.titleView.setText(title);
			holder.ratingBar.setRating(rating);
			// A getNoLyrics value of 1 shows the lyrics icon, 0 shows the no-lyrics icon, and any
			// other value shows the unknown icon.
			if (partecipante.getNoLyrics() == 1) {
				holder.lyricsIcon.setBackgroundResource(R.drawable.lyrics_36);
			} else if (partecipante.getNoLyrics() == 0) {
				holder.lyricsIcon.setBackgroundResource(R.drawable.no_lyrics_36);
			} else {
				holder.lyricsIcon.setBackgroundResource(R.drawable.unknown_lyrics_36);
			}
			// The colour is reset first because a recycled row may still carry selectedColor from
			// another position.
			convertView.setBackgroundColor(normalColor);
			// The parent is cast to ExpandableListView below, so this adapter must be attached to
			// one. With no parent, the row keeps normalColor.
			if (parent != null) {
				// highlight the row that is currently checked in the list
				checked = ((ExpandableListView) parent).getCheckedItemPosition();
				// Both values are flat positions that count group headers. With group 0 expanded,
				// child 1 of group 0 is flat position 2 (header at 0, child 0 at 1), and only a
				// checked position of 2 highlights it.
				itemID = ((ExpandableListView) parent).getFlatListPosition(
						ExpandableListView.getPackedPositionForChild(groupPosition,
								childPosition));
				if (checked == itemID) {
					convertView.setBackgroundColor(selectedColor);
				} else {
					convertView.setBackgroundColor(normalColor);
				}
			}
		}
		// The tag is set on every bind, so a row keeps its holder for its next reuse.
		convertView.setTag(holder);
		return convertView;
	}
	
	// return number of songs for a specific group
	@Override
	public int getChildrenCount(int groupPosition) {
		// Checking child 0 makes an empty or missing group report 0.
		if (hasChildAt(groupPosition, 0))
			return childrenByGroup.get(groupPosition).size();
		else
			return 0;
	}
	
	// return group item
	@Override
	public Object getGroup(int groupPosition) {
		if (hasGroupAt(groupPosition))
			return groups.get(groupPosition);
		else
			return null;
	}
	
	// return groups number
	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}
	
	// return group id
	@Override
	public long getGroupId(int groupPosition) {
		if (hasGroupAt(groupPosition))
			return groups.get(groupPosition).getId();
		else
			return 0;
	}
	
	// generate the view group
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		Playlist g = (Playlist) getGroup(groupPosition);
		String title = g.getName();
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.group_partecipanti_layout, null);
		}
		ArrayList<Brano> contents = g.getBrani();
		// The count comes from the playlist's own getBrani list, not from childrenByGroup. A
		// playlist named Rock with 3 songs shows "Rock (3)", and a null list shows "(0)".
		title += " (" + (contents != null ? "" + contents.size() : "0") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
		tv.setText(title);
		return convertView;
	}
	
	// return always true
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's click listener.
		return true;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
