/*
 * View holder caching a festival row's start and end date views.
 */
package com.wellalia.fragments.festivals;

import android.widget.TextView;

final class FestivalItemHolder {
    public TextView startDateView;
    public TextView endDateView;
}
