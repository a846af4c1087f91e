/*
 * Closes the search screen without setting any result of its own when the cancel button is
 * clicked, by finishing the activity it holds.
 */
package com.wellalia.utils.ytb;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{

    private RicercaYTActivity activity;


    CancelClickListener(RicercaYTActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick( View arg0 ){
        activity.finish();
    }

}
