/*
 * One help row's button: its enabled flag and text resource id.
 */
package com.wellalia.pro;

public final class HelpButton {
    Boolean enabled;
    int textId;

    public HelpButton(boolean en, int txt) {
        enabled = en;
        textId = txt;
    }
}
