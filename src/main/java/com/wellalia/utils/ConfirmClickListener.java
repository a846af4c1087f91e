/*
 * OK-button handler for FileChooserDialog; it reads the chooser's package-private fields at click
 * time.
 */
package com.wellalia.utils;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private boolean selectDirectories;
    private FileChooserDialog chooser;

    ConfirmClickListener(FileChooserDialog chooser, boolean selectDirectories) {
        this.chooser = chooser;
        this.selectDirectories = selectDirectories;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reports currentDir when directories are selectable or when currentDir is a file; for a
        // directory in file mode the listener is not called and dismiss is not called here.
        if (selectDirectories || !chooser.currentDir.isDirectory()) {
            if (chooser.listener != null) {
                chooser.listener.onFileSelected(chooser.currentDir);
            }

            dialog.dismiss();
        }
    }
}
