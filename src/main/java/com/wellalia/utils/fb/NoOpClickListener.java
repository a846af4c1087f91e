/*
 * Dialog button handler that does nothing, given to the permission error case.
 */
package com.wellalia.utils.fb;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {}

}
