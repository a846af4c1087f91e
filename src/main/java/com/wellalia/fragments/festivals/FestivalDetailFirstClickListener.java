/*
 * Click handler that forwards a tap to deleteFestival on the detail fragment passed to its
 * constructor, keeping no other state.
 */
package com.wellalia.fragments.festivals;

import android.view.View;

/**
 * Implements functionality for deleting a festival
 */
final class FestivalDetailFirstClickListener implements View.OnClickListener {

    private FestivalDetailFragment detailFragment;

    FestivalDetailFirstClickListener(FestivalDetailFragment detailController) {
        this.detailFragment = detailController;
    }
    @Override
    public final void onClick(View v) {
       detailFragment.deleteFestival();
    }
}
