/*
 * Tests PitchViewerActivity on WAV files generated at 8000 Hz while the user's preference is 16000
 * Hz, showing that the viewer analyses at the file's own rate and puts the user's audio
 * configuration back when it closes. open builds the activity as the file-selection path does and,
 * when paid, hands the billing manager's inventory listener a purchase; await pumps the main
 * looper until a condition holds. The tests cover the paid score view, result dialog and playback,
 * the purchase gate when unpaid, the error messages for files that cannot be judged, and settings
 * changed from the viewer's menu being read back into static configuration.
 */
package com.wellalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Inventory;
import com.android.vending.billing.utils.Purchase;
import com.wellalia.App;
import com.wellalia.auditionjury.AudioSettingsActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.pro.AnalysisParams;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.PreferencesLoader;
import com.wellalia.tasks.AudioSegmentTask;
import com.wellalia.utils.BillingManager;
import com.wellalia.views.ScoreView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pitch viewer of a saved WAV, opened as "Analizza File" opens it, and its audio settings. */
@RunWith(RobolectricTestRunner.class)
public class PitchViewerTest {

	/**
	 * These are the app's default preferences, the same store the start screen loads from.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void userRateDiffersFromTheFiles() {
		// Storage is reported as mounted, so the viewer can open files under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs.edit().putString("sample_rate", "16000").commit();
		// loadAll copies the stored preferences into static fields such as AudioConfig.sampleRate,
		// which later tests compare against.
		PreferencesLoader.loadAll(prefs); // as the start screen does
	}

	@After
	public void defaults() {
		// A preference file named "none" holds no keys, so loadAll resets every static value to
		// the code's fallbacks for the next test.
		PreferencesLoader.loadAll(RuntimeEnvironment.getApplication().getSharedPreferences("none", 0));
	}

	@Test
	public void paidViewerShowsTheSungNotesItsScoresAndPlaysThem() throws Exception {
		ActivityController<PitchViewerActivity> c = open(wav("melodia.wav", 440.0, 523.25, 659.26, 587.33, 392.0), true);
		PitchViewerActivity a = c.get();
		ViewGroup panel = (ViewGroup) a.findViewById(R.id.linearLayoutId);
		// Analysis ends by appending a ScoreView as the panel's last child, so the wait is for
		// that child.
		await(() -> panel.getChildAt(panel.getChildCount() - 1) instanceof ScoreView);
		ScoreView score = (ScoreView) panel.getChildAt(panel.getChildCount() - 1);

		// the file is analysed at its own 8000 Hz, not at the user's 16000: La Do Mi Re Sol in tune
		String[] notes = (String[]) App.field(ScoreView.class, score, "noteLabels");
		// Each label begins with the note name followed by a space.
		String[] names = new String[notes.length];
		for (int i = 0; i < notes.length; i++) {
			names[i] = notes[i].substring(0, notes[i].indexOf(' '));
			// The regex keeps the signed number in the trailing parentheses: for example, "La4
			// (+3)" gives 3 and "La4 (-7)" gives -7. Each note must be within 10 cents.
			int cents = Integer.parseInt(notes[i].replaceAll(".*\\(\\+?(-?\\d+)\\)", "$1"));
			assertTrue(notes[i], Math.abs(cents) <= 10);
		}
		assertEquals(Arrays.asList("La4", "Do5", "Mi5", "Re5", "Sol4"), Arrays.asList(names));
		// Drawing onto an 800×600 bitmap lets the ShadowCanvas record every text drawn, in order.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		score.draw(canvas);
		String drawn = "";
		ShadowCanvas shown = Shadow.extract(canvas);
		for (int i = 0; i < shown.getTextHistoryCount(); i++) drawn += shown.getDrawnTextEvent(i).text + "|";
		// The lowest sung note, Sol4 at 392 Hz, and the highest, Mi5 at 659.26 Hz, are drawn with
		// the first note's label after "F: ".
		assertTrue(drawn, drawn.contains("min: Sol4|max: Mi5|F: " + notes[0] + "|"));

		// The menu item with id 2 opens the scores dialog.
		shadowOf(a).clickMenuItem(2);
		Dialog scores = ShadowDialog.getLatestDialog();
		assertTrue(scores.isShowing());
		// The total is digits with at most one decimal, after either a point or a comma.
		assertTrue(((TextView) scores.findViewById(R.id.textViewPunteggioTOtale)).getText().toString().matches("\\d+([.,]\\d)?"));
		assertFalse("Errore in analisi.".contentEquals(((TextView) scores.findViewById(R.id.testoValutazioneNoeffect)).getText()));
		scores.findViewById(R.id.ButtonOkResultNoEffects).performClick();
		assertFalse(scores.isShowing());

		// The listener counts the bytes written to any AudioTrack, which shows that playback
		// really produced audio.
		AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> played.addAndGet(data.length);
		ShadowAudioTrack.addAudioDataListener(sink);
		try {
			a.findViewById(R.id.ButtonApriPlayer).performClick();
			assertEquals(View.VISIBLE, a.findViewById(R.id.ControlSpace).getVisibility());
			a.findViewById(R.id.ButtonCompletePlay).performClick();
			await(() -> played.get() > 0);
		} finally {
			// The listener is registered statically, so it is removed in finally to keep it from
			// outliving a failing test.
			ShadowAudioTrack.removeAudioDataListener(sink);
		}

		c.pause().stop().destroy();
		// Closing the viewer restores both the stored preference and the static rate it had
		// switched to the file's 8000 Hz.
		assertEquals("16000", prefs.getString("sample_rate", null)); // the user's rate comes back
		assertEquals(16000, AudioConfig.sampleRate);
	}

	@Test
	public void unpaidTheGateShowsAndNothingIsAnalysed() throws Exception {
		ActivityController<PitchViewerActivity> c = open(wav("melodia.wav", 440.0, 523.25, 659.26), false);
		Dialog gate = ShadowDialog.getLatestDialog();
		assertTrue(gate.isShowing());
		assertTrue(App.says(gate).contains("Sblocca tutte le funzioni|Sblocca|"));
		// Without a purchase the analysis never starts, so none of its toasts appear.
		assertEquals(null, ShadowToast.getTextOfLatestToast()); // no analysis
		c.pause().stop().destroy();
		assertEquals("16000", prefs.getString("sample_rate", null));
	}

	@Test
	public void filesItCannotJudgeEndWithTheAppsMessage() throws Exception {
		File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vuoto.wav");
		// A zero-byte file cannot even hold a WAV header.
		empty.createNewFile();
		Object[][] cases = {
				{ new File("/nessuno/manca.wav"), R.string.non_posso_aprire_file },
				{ empty, R.string.non_posso_aprire_file }, // ends inside the header
				{ wav("muto.wav"), R.string.errore_analisi }, // no samples
				{ wav("due.wav", 440.0, 523.25), R.string.errore_post_elaborazione_poche_note } };
		for (Object[] each : cases) {
			// Toasts are reset for each case, so await sees only this case's message.
			ShadowToast.reset();
			ActivityController<PitchViewerActivity> c = open((File) each[0], true);
			String message = RuntimeEnvironment.getApplication().getString((Integer) each[1]);
			await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
			ViewGroup panel = (ViewGroup) c.get().findViewById(R.id.linearLayoutId);
			assertFalse(panel.getChildAt(panel.getChildCount() - 1) instanceof ScoreView);
			// Only files that cannot be opened finish the activity; analysis errors leave the
			// viewer open.
			assertEquals(each[1].equals(R.string.non_posso_aprire_file), c.get().isFinishing());
			c.pause().stop().destroy();
			// closed, it leaves the user's rate and the format of the app's WAVs as it found them
			assertEquals("[16000, 16000, 16, 1]", Arrays.asList(prefs.getString("sample_rate", null), AudioConfig.sampleRate,
					AudioConfig.hopSize, AudioConfig.frameCount).toString());
		}
	}

	@Test
	public void aSettingChangedFromTheViewersMenuIsReadBackByPreferencesLoader() throws Exception {
		ActivityController<PitchViewerActivity> viewer = open(wav("melodia.wav", 440.0), false);
		// The menu item with id 3 starts the audio settings, and the intent it started is used to
		// build a real settings activity.
		shadowOf(viewer.get()).clickMenuItem(3);
		Intent intent = shadowOf(viewer.get()).getNextStartedActivity();
		ActivityController<AudioSettingsActivity> c = Robolectric.buildActivity(AudioSettingsActivity.class, intent).setup();
		AudioSettingsActivity settings = c.get();

		// left untouched, the screen keeps the analysis as the code's own fallbacks set it
		PreferencesLoader.loadAll(RuntimeEnvironment.getApplication().getSharedPreferences("none", 0));
		String fallbacks = analysis();
		// The settings screen writes its values on pause, so an unchanged pause and resume must
		// leave every analysis value as it was.
		c.pause().resume();
		assertEquals(fallbacks, analysis());

		EditTextPreference rate = (EditTextPreference) settings.findPreference("sample_rate");
		// The list's first row opens the sample-rate edit dialog.
		shadowOf(settings.getListView()).performItemClick(0);
		rate.getEditText().setText("16000");
		((android.app.AlertDialog) rate.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog stores the text as it closes
		((CheckBoxPreference) settings.findPreference("analisi_larga_stretta")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("key_suoni_attesa")).setChecked(false);
		// Pausing the settings screen applies the changed values to the static configuration.
		c.pause();
		assertEquals(16000, AudioConfig.sampleRate);
		assertFalse(AudioSegmentTask.simpleMode);
		assertFalse(PreferencesLoader.loadWaitSounds(prefs));
		c.stop().destroy();
		viewer.pause().stop().destroy();
	}

	private static String analysis() {
		// Eleven static analysis values are joined into one string, so a single comparison covers
		// them all.
		return Arrays.asList(AudioConfig.sampleRate, AudioConfig.frameLength, YinPitchTracker.getWindowMs(), YinPitchTracker.getHopMs(),
				AnalysisParams.minDuration, AnalysisParams.exclusionLimit, AnalysisParams.minSignalLimit, AnalysisParams.noteCount,
				AnalysisParams.notesToStart, AnalysisParams.threshold, AudioSegmentTask.simpleMode).toString();
	}

	/** Opens the viewer as FileSelectedListener does; paid, the store's inventory holds the melody view. */
	private static ActivityController<PitchViewerActivity> open(File file, boolean paid) throws Exception {
		// The file's URI travels as the intent's data.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PitchViewerActivity.class).setData(Uri.fromFile(file));
		// Only create runs here, so billing can be answered before start and resume.
		ActivityController<PitchViewerActivity> c = Robolectric.buildActivity(PitchViewerActivity.class, intent).create();
		if (paid) {
			// The billing manager sits in a static field, read with a null target.
			Object billing = App.field(PitchViewerActivity.class, null, "audioController");
			((IabHelper) App.field(BillingManager.class, billing, "billingHelper")).dispose(); // the stand-in's unpaid answer
			((IabHelper.QueryInventoryFinishedListener) App.field(BillingManager.class, billing, "inventoryListener"))
					.onQueryInventoryFinished(new IabResult(IabResult.OK, "paid"), new Inventory(new Purchase("sku_view_melody", "")));
		}
		// Start, resume and visible complete the lifecycle so that views lay out and analysis
		// begins.
		return c.start().resume().visible();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Polls for up to 60 seconds with 20 ms sleeps, idling the main looper each time so that
		// results posted from background work run.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
		}
		fail("timed out");
	}

	/** A sung melody: half a second per note, a voice-like tone with two overtones, mono 16-bit at 8000 Hz. */
	private static File wav(String name, double... melody) throws Exception {
		// Each note is 4000 samples, half a second at 8000 Hz, and size counts 2 bytes per sample;
		// for example, five notes give 40000 bytes.
		int rate = 8000, each = rate / 2, size = melody.length * each * 2;
		ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
		// A 44-byte RIFF header: chunk size 36 plus data, fmt length 16, PCM format 1, one
		// channel, the rate, byte rate rate × 2, block align 2, 16 bits, then the data size.
		wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(size);
		// The phase carries across notes, so the waveform has no jump where one note ends and the
		// next begins.
		double phase = 0;
		for (double f : melody) for (int i = 0; i < each; i++) {
			phase += 2 * Math.PI * f / rate;
			// The amplitude ramps over the first and last 200 samples of each note (25 ms at 8000
			// Hz) to soften note edges.
			double fade = Math.min(1, Math.min(i, each - i) / 200.0);
			// The peak is at most 9000 × (1 + 0.5 + 0.25) = 15750, well within a 16-bit short.
			wav.putShort((short) (9000 * fade * (Math.sin(phase) + 0.5 * Math.sin(2 * phase) + 0.25 * Math.sin(3 * phase))));
		}
		// Files go to the app's cache directory, named by the caller.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), wav.array());
		return file;
	}
}
