/*
 * Adapter for the song management list: one group per playlist in PackageRegistry.packages, plus a
 * final extra group that holds favourites loaded from the database. Each song row shows its title,
 * a lyrics-status icon and an editable star rating. Each rating bar gets a RatingChangeListener
 * built with this adapter and the favourites list. Positions below groups.size() map to playlists
 * and any later position maps to the favourites, a rule repeated in getChild, getChildrenCount,
 * getGroup and getGroupId. The static loaders fill a caller's list from SongDao or PreferenceDao
 * cursors.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.database.PackageRegistry;
import com.wellalia.database.PreferenceDao;
import com.wellalia.database.SongDao;
import com.wellalia.fragments.brani.RatingChangeListener;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.levels.Playlist;
import com.wellalia.utils.FontUtils;

import java.util.ArrayList;

public class SongManagementAdapter extends BaseExpandableListAdapter
{
	
	private final static String	TAG			= SongManagementAdapter.class.getSimpleName();
	
	private ArrayList<Playlist>		groups;
	
	private ArrayList<Brano>				favorites;
	
	private Playlist					favoritesGroup;
	
	private Context							context;
	
	public SongManagementAdapter( Context context2 )
	{
		this.context = context2;
		
		groups = PackageRegistry.packages;
		favorites = new ArrayList<Brano>();
		// Id -1 matches what getGroupId returns for the extra group.
		favoritesGroup = new Playlist(-1);
		favoritesGroup.setName("Preferiti");
		// Filled before it is set on favoritesGroup; the same field backs getChild and
		// getChildrenCount for the last group.
		loadFavorites(this.favorites, context);
		favoritesGroup.setBrani(this.favorites);
		
	}
	
	/**
	 * Clears the given list and refills it with one Brano per row of queryTopRated, each loaded by
	 * its _id column. The list stays empty when the cursor has no rows. The DAO is opened here and
	 * closed at the end.
	 */
	public static void loadFavorites( ArrayList<Brano> favorites, Context context2 )
	{
		
		favorites.clear();
		
		SongDao songDao = new SongDao(context2);
		songDao.open();
		
		Cursor cursor = songDao.queryTopRated();
		
		if (cursor != null && cursor.getCount() > 0)
		{
			
			while (cursor.moveToNext())
			{
				long brano_id = cursor.getLong(cursor.getColumnIndex("_id"));
				
				// Each Brano is built on the open songDao, which is closed only after the loop.
				Brano brano = new Brano(songDao, context2, brano_id);
				brano.loadFromDb(false);
				favorites.add(brano);
			}
		}
		cursor.close();
		songDao.close();
	}
	
	/**
	 * Same pattern as loadFavorites, but the rows are the top preferences of the Contestant found
	 * or created under the name "you", and the ids come from the brano_id column.
	 */
	public static void loadUserSongs( ArrayList<Brano> ContestantSongs, Context context2 )
	{
		
		ContestantSongs.clear();
		
		PreferenceDao preferenceDao = new PreferenceDao(context2);
		SongDao sd = new SongDao(context2);
		sd.open();
		preferenceDao.open();
		
		Contestant p = Contestant.findOrCreateByName(context2, "you");
		
		Cursor cursor = preferenceDao.getTopPreferences(p.getId());
		
		if (cursor != null && cursor.getCount() > 0)
		{
			
			while (cursor.moveToNext())
			{
				long brano_id = cursor.getLong(cursor.getColumnIndex("brano_id"));
				
				Brano brano = new Brano(sd, context2, brano_id);
				brano.loadFromDb(false);
				
				ContestantSongs.add(brano);
				
			}
		}
		
		cursor.close();
		preferenceDao.close();
		sd.close();
	}
	
	public Object getChild( int groupPosition, int childPosition )
	{
		
		// Any position at or past groups.size() reads from favorites; e.g. with 3 playlists, group
		// 3 is the favourites group.
		return groupPosition < groups.size() ? groups.get(groupPosition).getBrani().get(childPosition) : favorites
				.get(childPosition);
	}
	
	public long getChildId( int groupPosition, int childPosition )
	{
		
		// Child ids are Brano ids, not positions.
		return ((Brano) getChild(groupPosition, childPosition)).getId();
	}
	
	public View getChildView( int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent )
	{
		
		// Rows are inflated once and then reused, so every field and the rating listener are set
		// again below on each bind to drop the previous song's state.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.exp_brani_gestione, null);
			FontUtils.applyFont(context, convertView, FontUtils.defaultFontId);
		}
		
		Brano childAt = (Brano) this.getChild(groupPosition, childPosition);
		
		TextView textView = (TextView) convertView.findViewById(R.id.textTitle);
		
		RatingBar stars = (RatingBar) convertView.findViewById(R.id.ratingBrano);
		
		ImageView lyricss = ((ImageView) convertView.findViewById(R.id.lyrics_image));
		// A value of 1 shows the lyrics icon, 0 the no_lyrics icon, and any other value the
		// unknown_lyrics icon.
		if (childAt.getNoLyrics() == 1)
		{
			lyricss.setBackgroundResource(R.drawable.lyrics);
		} else if (childAt.getNoLyrics() == 0) {
			lyricss.setBackgroundResource(R.drawable.no_lyrics);
		} else {
			lyricss.setBackgroundResource(R.drawable.unknown_lyrics);
		}
		
		textView.setText(childAt.getTitle());
		
		stars.setRating(childAt.getStars());
		// A new listener is attached on each bind, so a recycled bar updates the song now shown
		// rather than the song it was first built for.
		stars.setOnRatingBarChangeListener(new RatingChangeListener(context, (Brano) getChild(groupPosition,
				childPosition), favorites, this));
		
		return convertView;
		
	}
	
	public int getChildrenCount( int groupPosition )
	{
		
		return groupPosition < groups.size() ? groups.get(groupPosition).getBrani().size() : favorites.size();
	}
	
	public Object getGroup( int groupPosition )
	{
		
		return groupPosition < groups.size() ? groups.get(groupPosition) : favoritesGroup;
	}
	
	/**
	 * With no playlists the count is 1, the favourites group alone.
	 */
	public int getGroupCount( )
	{
		
		// Aggiungo il gruppo ulteriore per i preferiti
		return groups.size() + 1;
	}
	
	public long getGroupId( int groupPosition )
	{
		
		return groupPosition < groups.size() ? ((Playlist) getGroup(groupPosition)).getId() : -1;
	}
	
	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{
		
		Playlist group = (Playlist) getGroup(groupPosition);
		
		String text = group.getName();
		if (convertView == null)
		{
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_partecipanti_layout, null);
			FontUtils.applyFont(context, convertView, FontUtils.defaultFontId);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
		
		// Unlike SongSelectionAdapter, this shows the total number of songs, not the ticked ones;
		// a null song list shows 0.
		String countSelected = group.getBrani() != null ? "" + group.getBrani().size() : "0";
		
		tv.setText(text + " (" + countSelected + ")");
		return convertView;
	}
	
	public boolean hasStableIds( )
	{
		
		return true;
	}
	
	public boolean isChildSelectable( int groupPosition, int childPosition )
	{
		
		return true;
	}
	
	/**
	 * Call after PackageRegistry.packages is replaced; the favourites are not reloaded here.
	 */
	public final void refreshGroups( )
	{
		
		groups = PackageRegistry.packages;
		this.notifyDataSetChanged();
	}
	
}
