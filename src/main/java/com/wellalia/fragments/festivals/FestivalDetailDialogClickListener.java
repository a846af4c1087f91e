package com.wellalia.fragments.festivals;

import android.view.View;

import com.wellalia.controlAdapters.RankingDialog;

/**
 * implements opening the ranking dialog relative to the festival shown in the detail fragment
 */
final class FestivalDetailDialogClickListener implements View.OnClickListener {

    private FestivalDetailFragment detailFragment;

    FestivalDetailDialogClickListener(FestivalDetailFragment detailController) {
        this.detailFragment = detailController;
    }
    @Override
     public final void onClick(View v) {
        // A new ranking dialog is built on every click, using the fragment's current competition.
        RankingDialog dialog = new RankingDialog(detailFragment.getActivity(), detailFragment.competition);
        dialog.show();
    }
}
