/*
 * Adapter that draws SongExpandableListView's playlists as groups and their songs as checkbox
 * rows, reading packageList and the selection flags straight from the owning view. Each row gets a
 * new SongCheckListener for its position, and each group header shows how many of its songs are
 * ticked. onSelectionChanged applies a pick made outside the list, given as a PackageTrackIndex,
 * under the same limit rules as a checkbox click.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.database.PackageTrackIndex;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;
import com.wellalia.utils.FontUtils;

public final class SongSelectionAdapter extends BaseExpandableListAdapter
{

	final SongExpandableListView songList;

	public SongSelectionAdapter( SongExpandableListView songList)
	{
		this.songList = songList;
		
	}
	
	@Override
	public final Object getChild( int groupPosition, int childPosition )
	{

		// Returns null rather than throwing for an out-of-range position; onSelectionChanged
		// depends on this to detect a bad index.
		if (songList.packageList.size() > groupPosition)
		{
			if (songList.packageList.get(groupPosition).getBrani().size() > childPosition)
			{ return songList.packageList.get(groupPosition).getBrani().get(childPosition); }
		}
		return null;
	}

	@Override
	public final long getChildId( int groupPosition, int childPosition )
	{

		// Ids are positions, so they change whenever the lists change; hasStableIds reports false
		// to match.
		return childPosition;
	}

	@Override
	public final View getChildView( int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent )
	{

		// Reused rows skip inflation, which is why the text, checked state and listener are set
		// again on each bind.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) songList.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.exp_brani_da_scegliere, null);
			FontUtils.applyFont(songList.getContext(), convertView, FontUtils.defaultFontId);
		}

		Brano selectedChoice = (Brano) getChild(groupPosition, childPosition);

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxBrani2choice);

		checkBox.setText(" " + selectedChoice.getTitle());
		// The checked state comes from the Brano flag on each bind, so a recycled row never keeps
		// another song's tick.
		checkBox.setChecked(selectedChoice.isSelected());

		checkBox.setOnClickListener(new SongCheckListener(this, groupPosition, childPosition));

		ImageView lyricss = ((ImageView) convertView.findViewById(R.id.lyrics_image));
		if (selectedChoice.getNoLyrics() == 1)
		{
			lyricss.setBackgroundResource(R.drawable.lyrics);
		} else if (selectedChoice.getNoLyrics() == 0) {
			lyricss.setBackgroundResource(R.drawable.no_lyrics);
		} else {
			lyricss.setBackgroundResource(R.drawable.unknown_lyrics);
		}

		return convertView;

	}

	@Override
	public final int getChildrenCount( int groupPosition )
	{

		return songList.packageList.get(groupPosition).getBrani().size();
	}

	@Override
	public final Object getGroup( int groupPosition )
	{

		return songList.packageList.get(groupPosition);
	}

	@Override
	public final int getGroupCount( )
	{

		return songList.packageList.size();
	}

	@Override
	public final long getGroupId( int groupPosition )
	{

		return groupPosition;
	}

	@Override
	public final View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{

		Playlist group = (Playlist) getGroup(groupPosition);

		String text = group.getName();
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) songList.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_partecipanti_layout, null);
			FontUtils.applyFont(songList.getContext(), convertView, FontUtils.defaultFontId);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);

		// E.g. a playlist with 2 of its 10 songs ticked shows "Name (2)".
		String countSelected = group.getBrani() != null ? "" + group.countSelected() : "0";

		tv.setText(text + " (" + countSelected + ")");
		return convertView;
	}

	@Override
	public final boolean hasStableIds( )
	{

		return false;
	}

	@Override
	public final boolean isChildSelectable( int groupPosition, int childPosition )
	{

		return true;
	}

	/**
	 * Reloads the registry list first. In multi-pick mode it adds one to the count while under the
	 * limit; at the limit it unticks the song at the given index and shows a message. In
	 * single-pick mode it clears everything, ticks the song at the index and sets the count to 1.
	 */
	public final void onSelectionChanged(PackageTrackIndex indexInfo)
	{

		songList.reloadPackages();

		if (songList.maxSelections > 1)
		{
			songList.expandAndScroll(0, 0);

			// E.g. with maxSelections 3, a count of 2 becomes 3; with a count of 3 the song is
			// unticked instead.
			if (songList.selectedCount < songList.maxSelections)
			{
				songList.selectedCount = songList.selectedCount + 1;
				songList.updateCounter();
				notifyDataSetChanged();

			} else {
	
				Brano child = (Brano) getChild(indexInfo.getPackageIndex(), indexInfo.getTrackIndex());
				
				if (child != null)
				{
					child.setSelected(false);
					android.support.v7.app.AppUtils.showMessage(songList.context, songList.context.getString(R.string.deseleziona_brano));
				} else {
					
					showReadError();
				}
			}

		} else {

			songList.expandAndScroll(indexInfo.getPackageIndex(), indexInfo.getTrackIndex());

			// clearSelection brings the count down to 0, so the direct assignment of 1 below
			// matches the single tick.
			songList.clearSelection();
			// check normale
			Brano child = (Brano) getChild(indexInfo.getPackageIndex(), indexInfo.getTrackIndex());
			
			// A null child means the index lay outside the lists, so a read error is shown
			// instead.
			if (child != null)
			{
				
				child.setSelected(true);
				songList.selectedCount = 1;
				songList.updateCounter();
				
			} else {
				
				showReadError();
			}
		}

		notifyDataSetChanged();
	}

	private void showReadError( )
	{

		android.support.v7.app.AppUtils.showMessage(songList.context, songList.context.getString(R.string.errore_nella_lettura_del_file_cambiare_brano));
	}

}
