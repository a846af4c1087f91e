/*
 * Callbacks from BraniChoiceDialog after song choices change: onParticipantsChanged receives the
 * updated contestant list, and onRefresh is called on the parent dialog or the context.
 */
package com.wellalia.controlAdapters;

import com.wellalia.levels.Contestant;

import java.util.ArrayList;

public interface SelectionListener {
    public void onParticipantsChanged(ArrayList<Contestant> modifiedParticipants);

    public void onRefresh();
}
