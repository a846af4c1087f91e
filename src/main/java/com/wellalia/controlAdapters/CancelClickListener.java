/*
 * Click handler that cancels the MelodyPlayerDialog it holds; MelodyPlayerDialog attaches it to
 * its exit button.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
    private MelodyPlayerDialog owner;

    CancelClickListener(MelodyPlayerDialog dialog) {
        owner = dialog;
    }

    @Override
	public final void onClick(View v) {
        owner.cancel();
    }

}
