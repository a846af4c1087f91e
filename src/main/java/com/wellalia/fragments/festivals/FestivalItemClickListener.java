package com.wellalia.fragments.festivals;

import android.view.View;
import android.widget.AdapterView;

/**
 * implements festival opening based on item click
 */
final class FestivalItemClickListener implements AdapterView.OnItemClickListener
{
    private FestivalListFragment fragment;

    FestivalItemClickListener(FestivalListFragment listenerFragment)
    {
        this.fragment = listenerFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        // Position indexes fragment.books directly, so that list must be in the same order as
        // the adapter's rows.
        fragment.mCallbacks.onFestivalOpened(fragment.books.get(position));
    }
}
