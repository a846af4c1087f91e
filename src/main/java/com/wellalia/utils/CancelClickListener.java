/*
 * Dialog button handler that cancels the dialog, which fires its cancel listener if one is set.
 */
package com.wellalia.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
