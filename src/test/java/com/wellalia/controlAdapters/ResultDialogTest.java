/*
 * Sings a fixed in-tune tune through App.sing to get a ResultDialog, then drives its buttons: the
 * score reveal, playback of the three takes, saving under a name, sharing, contesting by mail and
 * posting to the social service. Intents the activity starts are read back through sent, which
 * unwraps the chooser that wraps them.
 */
package com.wellalia.controlAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.widget.LoginButton;
import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.fragments.recordings.RecordingsLoader;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.fb.FacebookApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The result dialog of a free-singing take, its score reveal and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ResultDialogTest {

	/** An in-tune tune: Do5 Re5 Mi5 Fa5 Sol5, half a second each. */
	static final double[] TUNE = { 523.25, 0.5, 587.33, 0.5, 659.26, 0.5, 698.46, 0.5, 783.99, 0.5 };

	/**
	 * Takes the next activity the given activity started, which must be a chooser, and returns the
	 * intent inside it; if nothing was started, the null result throws at getAction.
	 */
	static Intent sent(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void revealsTheScoreAndPlaysOriginalSynthAndBoth() throws Exception {
		ResultDialog result = App.sing(TUNE);
		List<DataSource> played = new ArrayList<>();
		// Records every data source given to a MediaPlayer, in order, so each play can be matched
		// to its file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
		App.drawnTexts(result.getWindow().getDecorView()); // the reveal starts when the scores are first drawn
		// Advancing the main looper nine seconds lets the reveal run to its end before the final
		// scores are read.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals("10", ((TextView) result.findViewById(R.id.textViewPunteggioTot)).getText().toString());
		assertEquals("10", ((TextView) result.findViewById(R.id.textViewPunteggioFreq)).getText().toString());

		result.findViewById(0x11111113).performClick(); // "play": original, synth, both
		PlaySelectionDialog choice = App.shown(PlaySelectionDialog.class);
		// Indices 0, 1 and 2 select the original, the synth and the mix, one click each, so the
		// order of played follows this loop.
		for (int track = 0; track < 3; track++) {
			choice.selectedIndex = track;
			choice.findViewById(R.id.ButtonPlay).performClick();
		}
		assertEquals(3, played.size());
		assertEquals(DataSource.toDataSource(AuditionFiles.getTmpOrigWavPath()), played.get(0));
		assertEquals(DataSource.toDataSource(AuditionFiles.getTmpSynthWavPath()), played.get(1));
		// Only the mix path has ".wav" appended here; the other two paths are used as returned.
		assertEquals(DataSource.toDataSource(AuditionFiles.getTmpMixFile() + ".wav"), played.get(2));

		result.findViewById(R.id.ButtonOkResult).performClick(); // closing offers to sing again
		assertFalse(result.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}

	@Test
	public void savesToMusicSharesAndContestsByMail() throws Exception {
		ResultDialog result = App.sing(TUNE);
		Activity activity = (Activity) result.context;
		// With no name saved yet, the share button first opens a name prompt whose view is a
		// single EditText.
		result.findViewById(R.id.ButtonCondividiAudio).performClick(); // no name yet: asked first
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText("take1");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File orig = new File(AuditionFiles.getMusicDirectory(), "take1_orig.wav");
		// Saving finishes asynchronously, so the test waits up to 10 s for the share activity to
		// start; by then both files are expected to exist.
		App.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000); // saved, then shared
		ShadowLooper.idleMainLooper();
		// A WAV header alone is 44 bytes, so a longer file holds sample data.
		assertTrue(orig.length() > 44);
		assertTrue(new File(AuditionFiles.getMusicDirectory(), "take1_synth.wav").length() > 44);
		Intent audio = sent(activity);
		assertEquals(Uri.fromFile(orig), audio.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("take1", new RecordingsLoader(activity).getRecentRecordings().get(0).getName());

		// A second save under a name already in use is refused, and a toast asks for another name.
		result.findViewById(0x11111114).performClick(); // the same name again is refused
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText("take1");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.file_gia_esistente_cambia_nome), ShadowToast.getTextOfLatestToast());

		result.findViewById(R.id.ButtonCondividiResult).performClick();
		Intent text = sent(activity);
		assertEquals("text/plain", text.getType());
		// The shared text carries the total score as 10/10, the same total the reveal showed.
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("10/10"));

		result.findViewById(R.id.ButtonContestaResult).performClick(); // a notice first, then the mail
		App.shown(HelperDialog.class).findViewById(R.id.ButtonCHiudiHelp).performClick();
		Intent mail = sent(activity);
		assertEquals("message/rfc822", mail.getType());
		// The contest mail attaches the temporary audio take, not the files saved to the music
		// directory.
		assertEquals(Uri.fromFile(AuditionFiles.getTmpAudioFile()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void facebookPostGoesThroughTheStandIn() throws Exception {
		// test code only: the stand-in service can't log in
		((FacebookApplication) RuntimeEnvironment.getApplication()).setLoggedIn(true);
		ResultDialog result = App.sing(TUNE);
		result.findViewById(R.id.ButtonShareOnFB).performClick();
		AlertDialog post = (AlertDialog) ShadowDialog.getLatestDialog();
		// The post dialog's view is a group whose child 0 posts the result and child 1 logs in;
		// the indices below depend on that order.
		ViewGroup buttons = (ViewGroup) shadowOf(post).getView(); // "Post result", then the login button
		assertTrue(buttons.getChildAt(1) instanceof LoginButton);
		buttons.getChildAt(1).performClick();
		assertEquals("Facebook login is not available", ShadowToast.getTextOfLatestToast());
		assertTrue(buttons.getChildAt(0).isEnabled());
		buttons.getChildAt(0).performClick(); // no open session in the stand-in: nothing is posted, the dialog closes
		assertFalse(post.isShowing());
	}
}
