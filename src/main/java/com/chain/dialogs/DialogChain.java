/*
 * Links the app's help pages previous/next in list order and shows the first.
 */
package com.chain.dialogs;

import com.wellalia.utils.ChainedDialog;

import java.util.List;

public class DialogChain {

    private final List<ChainedDialog> dialogs;

    public DialogChain(List<ChainedDialog> dialogs) {
        this.dialogs = dialogs;
    }

    public void show() {
        if (dialogs.isEmpty()) return;
        for (int i = 0; i < dialogs.size(); i++) {
            if (i > 0) dialogs.get(i).setPrevious(dialogs.get(i - 1));
            if (i < dialogs.size() - 1) dialogs.get(i).setNext(dialogs.get(i + 1));
        }
        dialogs.get(0).show();
    }
}
