/*
 * Callback handed to the help list and dialog for a dismiss event and an int selection.
 */
package com.wellalia.pro;

public interface DialogCallback {
    void onDismiss();

    void onSelected(int i);
}
