/*
 * Refreshes the audition activity's selection on each click, then shows the selection view only
 * when the activity's selection field is non-null.
 */
package com.wellalia.activities;

import android.view.View;

final class AuditionSelectorClickListener implements View.OnClickListener {
	
	private AuditionWithSelectorActivity activity;

	AuditionSelectorClickListener(AuditionWithSelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.initSelection();
		activity.showSelection(activity.selection!=null);		
	}
	

}
