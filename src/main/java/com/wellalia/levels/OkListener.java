/*
 * Closes the score dialog on OK; the score itself is already stored on selection.
 */
package com.wellalia.levels;

import android.view.View;

final class OkListener implements View.OnClickListener {
	
	
	private Competition competition;

	OkListener(Competition mlevel) {
		this.competition = mlevel;
	}

	@Override
	public final void onClick(View v) {
		if(competition.cancelDialog != null)
			competition.cancelDialog.cancel();

	}

}
