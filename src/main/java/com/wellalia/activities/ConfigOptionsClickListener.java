/*
 * Opens a three-item chooser dialog from the festival configuration screen once its tooltips are
 * cleared. The item choice is handled by ConfigOptionsItemListener, which reads the activity
 * through this listener.
 */
package com.wellalia.activities;

import android.app.AlertDialog;
import android.view.View;

import com.wellalia.utils.tooltip.BaseTooltipTour;

final class ConfigOptionsClickListener implements View.OnClickListener {
	/**
	 * Left package-visible because ConfigOptionsItemListener starts its activities from this
	 * reference.
	 */
	final FestivalConfigurationActivity activity;

	ConfigOptionsClickListener(FestivalConfigurationActivity qActivity) {
		this.activity = qActivity;
	}
	
	@Override
	public final void onClick(View v) {
		BaseTooltipTour.clearTooltips(activity);
		// The array order sets the index each item gets, and ConfigOptionsItemListener's switch
		// depends on it.
		CharSequence[] items = {"Registrazioni", "Festival", "Brani"};
		AlertDialog dlg = new AlertDialog.Builder(activity)
		.setTitle("Scegli un'opzione").setItems(items, new ConfigOptionsItemListener(this)).show();
	}
}
