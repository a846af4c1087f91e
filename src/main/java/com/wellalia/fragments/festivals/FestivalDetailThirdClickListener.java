/*
 * Click handler that forwards a tap to resumeFestival on the detail fragment passed to its
 * constructor, keeping no other state.
 */
package com.wellalia.fragments.festivals;

import android.view.View;

/**
 * Implements functionality for resuming a festival
 */
final class FestivalDetailThirdClickListener implements View.OnClickListener
{

    private FestivalDetailFragment detailFragment;

    FestivalDetailThirdClickListener(FestivalDetailFragment detailController)
    {
        this.detailFragment = detailController;
    }
    @Override
    public final void onClick(View v)
    {
        detailFragment.resumeFestival();
    }
}
