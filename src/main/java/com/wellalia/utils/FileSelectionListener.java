/*
 * Callback that receives the file or directory chosen in FileChooserDialog.
 */
package com.wellalia.utils;

import java.io.File;

public interface FileSelectionListener {

    void onFileSelected(File file);
}
