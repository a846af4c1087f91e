/*
 * Rating-bar listener that snaps user ratings to whole stars and saves them on the song. One
 * constructor takes a BranoRatedListener to notify. The other takes a list to reload favourites
 * into and an adapter to refresh.
 */
package com.wellalia.fragments.brani;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;
import android.widget.RatingBar;

import com.wellalia.controlAdapters.SongManagementAdapter;
import com.wellalia.levels.Brano;

import java.util.ArrayList;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	private Context context;
	private Brano brano;
	private BaseExpandableListAdapter adapter;
	private ArrayList<Brano> array;
	
	private BranoRatedListener listener;
	public RatingChangeListener(Context c, Brano brano, BranoRatedListener listener) {
		context = c;
		this.brano = brano;
		this.listener = listener;
	}
	public RatingChangeListener(Context c, Brano brano, ArrayList<Brano> array,
			BaseExpandableListAdapter adapter) {
		context = c;
		this.brano = brano;
		this.adapter = adapter;
		this.array = array;
	}
	
	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The setRating call below comes back with fromUser false, so it does not run this block
		// again.
		if (fromUser) {
			// Math.round rounds half up, so 3.5 becomes 4 and 2.4 becomes 2.
			int rounded = Math.round(rating);
			ratingBar.setRating(rounded);
			if (brano != null)
				brano.setStars(context, rounded);
			if (array != null) {
				SongManagementAdapter.loadFavorites(array, context);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(listener != null) {
				listener.onBranoRated(brano);
			}
			
		}
	}
}
