package com.wellalia.utils.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.widget.LoginButton;
import com.wellalia.activities.AuditionWithSelectorActivity;
import com.wellalia.activities.CantoLiberoNoSecondsActivity;
import com.wellalia.activities.StartWithFBActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Over the stand-ins: no Facebook session opens, so the app's helpers keep to their logged-out
 * paths; no ad loads and analytics sends nothing, and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private static ActivityController<StartWithFBActivity> launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<StartWithFBActivity> launcher = Robolectric.buildActivity(StartWithFBActivity.class).setup();
		ShadowLooper.idleMainLooper();
		return launcher;
	}

	@Test
	public void noSessionOpensAndTheLoginButtonShowsItsError() {
		ActivityController<StartWithFBActivity> launcher = launch();
		FacebookApplication application = (FacebookApplication) launcher.get().getApplication();
		assertFalse(application.isLoggedIn());
		Bundle saved = new Bundle();
		launcher.saveInstanceState(saved);
		assertFalse(saved.getBoolean(FacebookApplication.getLoggedInKey(), true));

		// The result of a take offers the post: posting stays off, logging in fails and says so.
		CantoLiberoNoSecondsActivity singing = Robolectric.buildActivity(CantoLiberoNoSecondsActivity.class).setup().get();
		ResultDialog result = new ResultDialog(singing, 7f, 7f, 7f, 7f, null, null, new ArrayList<String>(), null);
		result.findViewById(R.id.ButtonShareOnFB).performClick();
		LinearLayout buttons = (LinearLayout) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertFalse(((Button) buttons.getChildAt(0)).isEnabled());
		((LoginButton) buttons.getChildAt(1)).performClick();
		assertEquals("Facebook login is not available", ShadowToast.getTextOfLatestToast());
		assertFalse(application.isLoggedIn());
	}

	/** The audition screen tracks itself and asks for an interstitial; none loads, so closing the
	 * result goes straight on to the "sing again" question. */
	@Test
	public void noInterstitialLoadsAndTheAuditionGoesOn() {
		launch();
		AuditionWithSelectorActivity audition = Robolectric.buildActivity(AuditionWithSelectorActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ResultDialog result = new ResultDialog(audition, 7f, 7f, 7f, 7f, null, null, new ArrayList<String>(), null);
		result.show();
		result.findViewById(R.id.ButtonOkResult).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(result.isShowing());
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(audition.getString(R.string.ricanta), Shadows.shadowOf(next).getTitle().toString());
		assertFalse(audition.isFinishing());
	}
}
