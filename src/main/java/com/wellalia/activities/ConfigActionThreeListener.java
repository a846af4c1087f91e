/*
 * On a click, clears any tooltips shown over the festival configuration screen, then asks that
 * activity to share the current audition.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.utils.tooltip.BaseTooltipTour;

final class ConfigActionThreeListener implements View.OnClickListener {
	
	private FestivalConfigurationActivity activity;

	ConfigActionThreeListener(FestivalConfigurationActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		BaseTooltipTour.clearTooltips(activity);
		activity.shareAudition();
		}
}
