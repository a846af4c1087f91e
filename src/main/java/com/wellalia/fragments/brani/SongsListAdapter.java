/*
 * Renders each song as a row with its title, star rating and a lyrics-state icon, and highlights
 * rows that the parent ListView reports as checked. Row views are inflated once and reused through
 * a SongViewHolder kept in the view's tag.
 */
package com.wellalia.fragments.brani;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;

import java.util.List;

/**
 * un adapter per la lista dei brani
 */
public final class SongsListAdapter extends ArrayAdapter<Brano> {
	private Context context;
	private LayoutInflater inflater;
	private SparseBooleanArray checkedPositions;
	/**
	 * Reassigned on every getView call, so between calls it holds only the last row's views.
	 */
	private SongViewHolder holder;
	private int highlightColor;
	private int normalColor;

	public SongsListAdapter(Context context, List<Brano> objects) {
		super(context, R.layout.starred_songs_item_list, objects);
		this.context = context;

		highlightColor = this.context.getResources().getColor(R.color.gialloAudition);
		normalColor = this.context.getResources().getColor(R.color.White);
		int background = R.color.arancioAudition;
		background = this.context.getResources().getColor(background);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag set at the end of an earlier call.
		if (convertView == null) {
			if (inflater == null) {
				inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			convertView = inflater.inflate(R.layout.starred_songs_item_list, parent, false);
			holder = new SongViewHolder();

			holder.titleText = (TextView) convertView.findViewById(R.id.nomeBrano);
			holder.lyricsIcon = (ImageView) convertView.findViewById(R.id.withLyrics);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingSong);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}
		Brano brano = getItem(position);

		if (brano != null) {
			// The song is loaded before its title and stars are read; a null title shows as empty.
			brano.loadAndOpenOptional(context, false);

			String title = brano.getTitle();
			float stars = brano.getStars();

			title = title == null ? "" : title;

			holder.titleText.setText(title);
			holder.ratingBar.setRating(stars);
			// Lyrics states 0, 1 and 2 each pick an icon; any other value leaves whatever icon a
			// recycled row last had.
			if (brano.getNoLyrics() == 0) {
				holder.lyricsIcon.setBackgroundResource(R.drawable.no_lyrics_36);
			} else if (brano.getNoLyrics() == 1) {
				holder.lyricsIcon.setBackgroundResource(R.drawable.lyrics_36);
			} else if (brano.getNoLyrics() == 2) {
				holder.lyricsIcon.setBackgroundResource(R.drawable.unknown_lyrics_36);
			}

			// modifico colore riga
			if (parent != null) {
				// The parent must be a ListView. Its checked positions are cached for
				// getCheckedPositions, which returns null until a row with a song has been drawn.
				ListView list = (ListView) parent;
				checkedPositions = list.getCheckedItemPositions();
				if (checkedPositions != null && (checkedPositions.get(position) == true)) {
					convertView.setBackgroundColor(highlightColor);
				} else {
					convertView.setBackgroundColor(normalColor);
				}
			}

		}
		convertView.setTag(holder);

		return convertView;
	}

	public final SparseBooleanArray getCheckedPositions() {
		return checkedPositions;
	}

}
