/*
 * Scroll listener for the festival list: each change of scroll state tells the fragment's
 * callbacks to release their helper; per-frame onScroll events are ignored.
 */
package com.wellalia.fragments.festivals;

import android.widget.AbsListView;

/**
 * Listens for scroll events in the festival listview
 */
 final class FestivalListScrollListener implements AbsListView.OnScrollListener
{
    private FestivalListFragment fragment;

    FestivalListScrollListener(FestivalListFragment listenerFragment)
    {
        this.fragment = listenerFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i)
    {
        fragment.mCallbacks.releaseHelper();
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
