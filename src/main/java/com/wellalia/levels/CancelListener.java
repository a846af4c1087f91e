/*
 * Closes the score dialog when its cancel button is pressed, if one has been created.
 */
package com.wellalia.levels;

import android.view.View;

final class CancelListener implements View.OnClickListener {
	
	private Competition competition;
	
	CancelListener(Competition mlevel) {
		this.competition = mlevel;
	}

	@Override
	public final void onClick(View v) {
		if(competition.cancelDialog != null)
			competition.cancelDialog.cancel();

	}

}
