/*
 * Click handler that forwards a tap to cloneFestival on the detail fragment passed to its
 * constructor, keeping no other state.
 */
package com.wellalia.fragments.festivals;

import android.view.View;

/**
 * implements duplicate functionality for a festival
 */
final class FestivalDetailSecondClickListener implements View.OnClickListener
{
    private FestivalDetailFragment detailFragment;

    FestivalDetailSecondClickListener(FestivalDetailFragment detailController)
    {
        this.detailFragment = detailController;
    }

    @Override
    public final void onClick(View v) {
        detailFragment.cloneFestival();
    }
}
