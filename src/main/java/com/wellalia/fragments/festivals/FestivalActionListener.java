/*
 * Callbacks for when a festival is deleted, imported or resumed; FestivalsActivity implements
 * them.
 */
package com.wellalia.fragments.festivals;

public interface FestivalActionListener {
    void onFestivalDeleted(Festival festival, boolean[] changes);

    void onFestivalImported(Festival festival, com.google.android.gms.games.appcontent.CompetitionRow object);

    void onFestivalResumed(Festival festival);
}
