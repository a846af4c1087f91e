/*
 * Click handler for MelodyPlayerDialog's open-player button: it swaps the main command panel for
 * the play control bar.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.view.View.OnClickListener;

final class OpenPlayerClickListener implements OnClickListener {
    private MelodyPlayerDialog dialog;

    OpenPlayerClickListener(MelodyPlayerDialog parent) {
        dialog = parent;
    }

    @Override
	public final void onClick(View v) {
        dialog.setPlayerVisible(true);
    }
}
