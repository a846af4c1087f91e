/*
 * Dialog button handler that closes the active Facebook session and clears its token, doing
 * nothing if there is no session or it is already closed.
 */
package com.wellalia.utils.fb;

import android.content.DialogInterface;

import com.facebook.Session;

final class CloseSessionClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
    }
}
