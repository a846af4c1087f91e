/*
 * Caches a song row's title, lyrics icon and rating views, so rebinding skips findViewById.
 */
package com.wellalia.fragments.brani;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class SongRowHolder {
	TextView titleView;
	ImageView lyricsIcon;
	RatingBar ratingBar;
}
