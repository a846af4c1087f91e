/*
 * Stores the spinner position in the dialog's selectedIndex, which the play button later passes to
 * play; position 2 is the third option. When nothing is selected, the last stored index is kept.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private PlaySelectionDialog owner;
	
	SpinnerSelectionListener(PlaySelectionDialog owner) {
		this.owner = owner;
	}
	
	public final void onItemSelected(AdapterView<?> l, View v, int position, long id) {
		String TAG = owner.tag;
		String message = "scelta fatta " + position;
		owner.selectedIndex = position;

	}

	public final void onNothingSelected(AdapterView<?> arg0) {

	}

}
