/*
 * Holds a result row's title and thumbnail views and is stored as the row's tag, so recycled rows
 * skip the view lookups.
 */
package com.wellalia.utils.ytb;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultViewHolder {
    TextView titleView;
    ImageView thumbnailView;

    ResultViewHolder() {}
}
