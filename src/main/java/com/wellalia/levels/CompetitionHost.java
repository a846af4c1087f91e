/*
 * Callbacks the hosting Context implements; Competition casts its context to this type to report
 * changes.
 */
package com.wellalia.levels;

import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

public interface CompetitionHost {
	
	void onMatchChanged(CompetitionRow match);
	
	void onContestantsChanged(ArrayList<Contestant> performers);
	
	Competition getCompetition();

	void onNoPassers();
	
}
