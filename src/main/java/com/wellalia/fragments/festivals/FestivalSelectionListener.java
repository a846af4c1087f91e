/*
 * Callbacks a festival list sends for row taps, long presses and scrolls.
 */
package com.wellalia.fragments.festivals;

public interface FestivalSelectionListener {
    public void onFestivalOpened(Festival festival);

    void onFestivalLongPressed(Festival festival);

    public void releaseHelper();
}
