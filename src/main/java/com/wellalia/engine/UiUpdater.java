/*
 * Runnable that KaraokeMidiPlayer.loadMidi posts to the UI thread; it pushes the player's
 * hasLyrics to the lyrics view and the context's EnabledListener.
 */
package com.wellalia.engine;

import com.wellalia.utils.midi.EnabledListener;
import com.wellalia.views.FontSizeView;

final class UiUpdater implements Runnable {

    private KaraokeMidiPlayer player;

    UiUpdater(KaraokeMidiPlayer player2) {
        player = player2;
    }


    public final void run() {

        ((FontSizeView) player.view).setLyricsAvailable(player.hasLyrics);
        ((EnabledListener) player.context)
                .onEnabledChanged(player.hasLyrics);

    }
}
