/*
 * Long-press handler for the festival list: toggles the pressed row's selected state and reports
 * the festival at that position to the fragment's callbacks.
 */
package com.wellalia.fragments.festivals;

import android.view.View;
import android.widget.AdapterView;

/**
 * implements festival selection based on item long click
 */
 final class FestivalItemLongClickListener implements AdapterView.OnItemLongClickListener
{

    private FestivalListFragment fragment;

    FestivalItemLongClickListener(FestivalListFragment listenerFragment)
    {
        this.fragment = listenerFragment;
    }
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        view.setSelected(!view.isSelected());
        fragment.mCallbacks.onFestivalLongPressed(fragment.books.get(position));
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
