/*
 * Cancels the ranking dialog when its close button is clicked.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class RankingCloseListener implements View.OnClickListener{
	private RankingDialog owner;
	
	RankingCloseListener(RankingDialog owner) { this.owner = owner; }

	public final void onClick(View v) { owner.cancel(); }
}
