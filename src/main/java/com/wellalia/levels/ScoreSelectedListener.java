/*
 * Stores each spinner selection as the current song's popular score and refreshes the results
 * dialog. Any failure is logged and not rethrown.
 */
package com.wellalia.levels;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ScoreSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private Competition competition; 
	private Float[] values;

	ScoreSelectedListener(Competition mLevel, Float[] values) {
		this.competition = mLevel;
		this.values = values;
		
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// position indexes values, the same array given to the spinner's adapter, so the two
			// stay aligned.
			competition.setScore(values[position]);
			competition.refreshInfo();
		} catch (Exception e) {
			Log.e(Competition.TAG,
					"errore nel settare il punteggio popolare "
							+ e.getMessage());
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// non fa niente
	}

}
