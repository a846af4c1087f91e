/*
 * Receives the level and contestants once TrackSelectionTask finishes assigning songs.
 */
package com.wellalia.tasks;

import com.wellalia.levels.Contestant;

import java.util.ArrayList;

public interface SelectionListener {

    public void onSelectionReady(int categoria, ArrayList<Contestant> list);

}
