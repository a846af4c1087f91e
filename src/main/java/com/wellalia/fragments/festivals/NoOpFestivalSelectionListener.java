/*
 * Selection listener whose three callbacks do nothing, for places that need a
 * FestivalSelectionListener but no reaction.
 */
package com.wellalia.fragments.festivals;

final class NoOpFestivalSelectionListener implements FestivalSelectionListener
{
    @Override
    public final void onFestivalOpened(Festival festival) {
    }

    @Override
    public final void onFestivalLongPressed(Festival festival) {
    }

    public final void releaseHelper() {
    }
}
