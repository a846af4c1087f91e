package com.wellalia.activities;

import android.database.Cursor;
import android.view.View;

import com.wellalia.database.CurrentCompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.utils.tooltip.BaseTooltipTour;

/**
 * ButtonSfida: offers to resume the race recorded as current when it is suspended (states 2 to
 * 5), otherwise starts a new one from the participants dialog.
 */
final class HelpClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;

	HelpClickListener(FestivalConfigurationActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		BaseTooltipTour.clearTooltips(activity);
		FestivalConfigurationActivity.logTap();
		int state = activity.getFestivalState();
		if (state >= 2 && state <= 5) {
			// The suspended race becomes the current one before the resume dialog is shown.
			CurrentCompetitionDao garaDao = new CurrentCompetitionDao(activity);
			Cursor cursor = FestivalUtils.getRacesCursor(garaDao, activity);
			if (cursor.moveToNext()) {
				activity.currentFestivalId = FestivalUtils.getRaceId(cursor);
			}
			cursor.close();
			garaDao.close();
			activity.showResumeDialog(state);
		} else {
			// Any other state starts a new race, also after a race of this session.
			FestivalConfigurationActivity.requestReset();
			activity.resetAndShow();
		}
	}
}
