/*
 * On a click, clears any tooltips shown over the festival configuration screen, then asks that
 * activity to open its free-singing screen.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.utils.tooltip.BaseTooltipTour;

final class ConfigActionTwoListener implements View.OnClickListener {
	
	private FestivalConfigurationActivity activity;

	ConfigActionTwoListener(FestivalConfigurationActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		BaseTooltipTour.clearTooltips(activity);
		activity.openCantoLibero();
		}

}
