/*
 * Runs the action of the chosen entry of the other-functions menu, reaching the activity through
 * the owning click listener. The help dialog holding the menu is dismissed before any action and
 * also when the menu is dismissed without a choice.
 */
package com.wellalia.activities;

import com.wellalia.auditionjury.R;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.utils.EmailSender;

/**
 * The entries of "Altre funzioni", in the order of the cmd_altre_funzioni help page: 1 scan a
 * folder, 2 other apps, 3 download tips, 4 unlock features, 5 rate the app, 6 credits, 7 pitch
 * viewer, 8 feedback, 9 translation, 10 restore the hints, 11 exit.
 */
final class FestivalMenuListener implements DialogCallback {

	private OtherFunctionsClickListener owner;

	FestivalMenuListener(OtherFunctionsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onSelected(int i) {
		FestivalConfigurationActivity activity = owner.activity;
		// Dismissed before the switch, so this happens for every number, including ones with no
		// entry.
		HelpManager.dismissDialog();
		switch (i) {
			case 1:
				FestivalConfigurationActivity.browseFiles(activity, activity);
				break;
			case 2:
				android.support.v7.app.AppUtils.openUrl("karaoke-help.example/audition/altre-app", activity);
				break;
			case 3:
				FestivalConfigurationActivity.showDownloadTips(activity);
				break;
			case 4:
				activity.showHelpDialog();
				break;
			case 5:
				// The store link is built from the running package name, so it points at the
				// installed app.
				android.support.v7.app.AppUtils.openUrl("play.google.com/store/apps/details?id="
						+ activity.getPackageName(), activity);
				break;
			case 6:
				android.support.v7.app.AppUtils.openUrl("karaoke-help.example/audition/riconoscimenti", activity);
				break;
			case 7:
				activity.browseLocalFiles();
				break;
			case 8:
				EmailSender.send(activity, activity.getString(R.string.home_extra_send_feedback), "",
						activity.getString(R.string.home_extra_send_feedback));
				break;
			case 9:
				EmailSender.send(activity, activity.getString(R.string.home_extra_send_translate), "",
						activity.getString(R.string.home_extra_send_translate));
				break;
			case 10:
				HelpManager.markAllSeen(activity);
				break;
			case 11:
				activity.finish();
				break;
			// Any other number does nothing beyond closing the dialog.
			default:
				break;
		}
	}

	@Override
	public final void onDismiss() {
		HelpManager.dismissDialog();
	}
}
