/*
 * On a click, clears tooltips, logs the tap, then shows the help dialog with the key
 * "cmd_altre_funzioni". The dialog's menu choices go to a FestivalMenuListener built on this
 * listener.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.pro.HelpManager;
import com.wellalia.utils.tooltip.BaseTooltipTour;

final class OtherFunctionsClickListener implements
		View.OnClickListener {
		/**
		 * Package-visible so FestivalMenuListener can reach the activity through this listener.
		 */
		final FestivalConfigurationActivity activity;
		OtherFunctionsClickListener(FestivalConfigurationActivity activity) {
			this.activity = activity;
		}
	
    @Override
	public final void onClick(final View view) {
    	BaseTooltipTour.clearTooltips(activity);
		FestivalConfigurationActivity.logTap();
		HelpManager.showHelpDialog(activity, "cmd_altre_funzioni", false, new FestivalMenuListener(this));		
	}

}
