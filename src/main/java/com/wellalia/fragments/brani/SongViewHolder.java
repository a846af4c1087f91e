/*
 * Caches the three views of one song row so getView can reuse them through the row's tag.
 */
package com.wellalia.fragments.brani;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class SongViewHolder {
	TextView titleText;
	ImageView lyricsIcon;
	RatingBar ratingBar;

}
