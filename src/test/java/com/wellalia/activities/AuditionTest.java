/*
 * Drives the audition screens under Robolectric on an emulated device whose microphone plays a
 * fixed melody. It checks a full audition, an unreadable song and a silent take. device() resets
 * the registry statics and installs the microphone before each test. importKar builds a one-track
 * .kar whose melody matches the microphone's tones and imports it, and take() switches to
 * recording mode and waits for the take to end and be analysed. waitFor moves the main looper on
 * in step with real sleeps, so the app's threads and its looper work advance together, and the
 * static singing flag switches the microphone between the melody and silence.
 */
package com.wellalia.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ResultDialog;
import com.wellalia.database.PackageRegistry;
import com.wellalia.fragments.brani.BranoDetailActivity;
import com.wellalia.fragments.brani.SongsActivity;
import com.wellalia.fragments.recordings.Recording;
import com.wellalia.fragments.recordings.RecordingDetailActivity;
import com.wellalia.fragments.recordings.RecordingDetailFragment;
import com.wellalia.fragments.recordings.RecordingsLoader;
import com.wellalia.levels.Brano;
import com.wellalia.playback.RangeSeekBar;
import com.wellalia.views.FontSizeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The audition from the launcher to the stored take, "sing again" of its excerpt, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class AuditionTest {

	/** View id of the range bar in the singing screen. */
	static final int RANGE_BAR = 17895697;

	/** Whether the microphone hears a tone stepping through A4, C5, E5, C5 every half second, or silence. */
	static volatile boolean singing;
	/**
	 * Samples produced so far across every read; it picks the tone and its phase and is never
	 * reset, so the sine runs on across reads and tests.
	 */
	private static long samples;

	/** The device: storage mounted with 400 MB free, no media decoder, the microphone; the app's process just started. */
	@Before
	public void setUp() {
		device();
	}

	public static void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Clears the registry's static state so the archive loads anew, as in a freshly started
		// process rather than one an earlier test left behind.
		PackageRegistry.packages = null;
		PackageRegistry.loadStatus = null;
		// Each test starts with the microphone singing; aSilentTakeIsRejectedAndNotStored turns it
		// off.
		singing = true;
		final double[] freqs = { 440, 523.25, 659.25, 523.25 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
				// Fills 16-bit little-endian samples from off; an odd trailing byte is left
				// unwritten and is not counted in the return value.
				for (int i = 0; i + 1 < size; i += 2, samples++) {
					// At 8000 samples per second each tone lasts 4000 samples, half a second:
					// sample 12000 gives index 3, which is 523.25 Hz. The amplitude is 8000 of
					// 32767.
					short s = (short) (singing ? 8000 * Math.sin(2 * Math.PI * freqs[(int) (samples / 4000 % 4)] * samples / 8000.0) : 0);
					data[off + i] = (byte) s;
					data[off + i + 1] = (byte) (s >> 8);
				}
				return size - size % 2;
			}
		});
	}

	/**
	 * A .kar of 48 syllables a quarter second apart at 120 bpm (12 s), each with a melody note on channel 0
	 * (A4, C5, E5, C5 every half second) and a bass note on channel 1, imported as the app imports a file.
	 */
	public static Brano importKar(String name) throws Exception {
		ByteArrayOutputStream t = new ByteArrayOutputStream();
		// Tempo meta event at delta 0, giving the 120 bpm that the method comment states.
		put(t, 0, 0xff, 0x51, 3, 0x07, 0xa1, 0x20);
		// MIDI note numbers of A4, C5, E5 and C5, the pitches of the microphone's frequencies.
		int[] pitch = { 69, 72, 76, 72 };
		for (int i = 0; i < 48; i++) {
			// The syllables are la0 to la47, each followed by a space; every fourth one begins
			// with '/'.
			byte[] syl = ((i % 4 == 0 ? "/" : "") + "la" + i + " ").getBytes("ISO-8859-1");
			put(t, 0, 0xff, 0x01, syl.length);
			t.write(syl);
			// At delta 0, a melody note on channel 0 with velocity 100 and bass note 48 on channel
			// 1; i / 2 holds each pitch for two syllables, half a second, in step with the
			// microphone.
			put(t, 0, 0x90, pitch[i / 2 % 4], 100, 0, 0x91, 48, 90);
			// Delta 0x81 0x70 is the variable-length 240 ticks, a quarter second at 480 ticks per
			// quarter and 120 bpm; then both notes are released.
			put(t, 0x81, 0x70, 0x80, pitch[i / 2 % 4], 0, 0, 0x81, 48, 0);
		}
		put(t, 0, 0xff, 0x2f, 0);
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		// Header chunk: length 6, format 0, one track, 0x01e0 = 480 ticks per quarter. The track
		// length is written in its two low bytes only, so the track must stay under 64 KB.
		put(f, 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xe0, 'M', 'T', 'r', 'k', 0, 0, t.size() >> 8, t.size());
		t.writeTo(f);
		return importFile(name, f.toByteArray());
	}

	static Brano importFile(String name, byte[] content) throws Exception {
		// Written to the root of the emulated external storage, which device() mounts.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(file.toPath(), content);
		return Brano.fromUri(Uri.fromFile(file), RuntimeEnvironment.getApplication(), file.getPath());
	}

	private static void put(ByteArrayOutputStream o, int... bytes) {
		for (int b : bytes) {
			o.write(b);
		}
	}

	/** Lets time pass on the main looper, in step with the app's threads, until the condition holds or ms passed. */
	public static boolean waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Each round sleeps 20 ms of real time for the app's threads, then moves the looper clock
		// 20 ms. With a condition that never holds, it is a plain delay of ms.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		// Checked once more so that a condition turning true at the deadline still counts.
		return condition.getAsBoolean();
	}

	/** The screen the activity started, created with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails unless the last started activity is of the expected type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The audition of a song, started as the song detail starts it. */
	public static AuditionWithSelectorActivity audition(Brano song) {
		// Skips the song detail screen: the intent carries only the song id under the key the
		// audition reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditionWithSelectorActivity.class)
				.putExtra("com.wellalia.auditions.curr_brano_id", song.getId());
		return Robolectric.buildActivity(AuditionWithSelectorActivity.class, intent).setup().get();
	}

	static <T extends View> T find(View root, Class<T> type) {
		return type.cast(find(root, type::isInstance));
	}

	/**
	 * Searches depth-first, root first, children in order; the first match wins, and null means
	 * none matched.
	 */
	static View find(View root, Predicate<View> which) {
		if (which.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), which);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The lyric line the karaoke view shows. */
	static String lyric(Activity a) {
		// Reads the private firstText of the first FontSizeView on screen; reflection failures
		// become an AssertionError, so callers need not declare them.
		try {
			Field text = FontSizeView.class.getDeclaredField("firstText");
			text.setAccessible(true);
			return (String) text.get(find(a.getWindow().getDecorView(), FontSizeView.class));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static ResultDialog resultDialog() {
		ResultDialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last showing ResultDialog among the shown dialogs, or null when none is
			// showing.
			shown = d instanceof ResultDialog && d.isShowing() ? (ResultDialog) d : shown;
		}
		return shown;
	}

	/** Switches to recording mode and sings; stopAfterMs 0 lets the take end by itself. The take is analysed after. */
	public static void take(AuditionWithSelectorActivity a, long stopAfterMs) throws Exception {
		// Switches to recording mode first, so the start button records instead of only playing
		// the backing.
		a.findViewById(R.id.ButtonSwitchPlayRecordMode).performClick();
		a.findViewById(R.id.ButtonStartPlayKaraoke).performClick();
		// Waits up to 5 s for state 1, the recording state the assertion message names.
		assertTrue("recording", waitFor(5000, () -> a.state == 1));
		if (stopAfterMs > 0) {
			waitFor(stopAfterMs, () -> false);
			a.stopButton.performClick();
		}
		// The recorder field goes back to null once the take has ended.
		assertTrue("the take ends", waitFor(10000, () -> a.recorder == null));
		// Not asserted: a scored take shows the result dialog and a rejected one re-enables the
		// record button, and the caller checks which happened.
		waitFor(30000, () -> resultDialog() != null || a.recordButton.isEnabled());
	}

	@Test
	public void auditionFromTheLauncherIsScoredStoredAndItsExcerptSungAgain() throws Exception {
		Brano song = importKar("prova.kar");
		StartWithFBActivity start = Robolectric.buildActivity(StartWithFBActivity.class).setup().get();
		// Waits for the registry to finish loading before the song list is opened.
		assertTrue("archive loaded", waitFor(10000, () -> PackageRegistry.loadStatus == AsyncTask.Status.FINISHED));
		start.findViewById(R.id.ButtonAudition).performClick();
		SongsActivity songs = next(start, SongsActivity.class);
		find(songs.getWindow().getDecorView(), ViewPager.class).setCurrentItem(3); // the "file / gallery" tab
		// Lets the chosen tab's fragment create its view before its list is read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) SongsActivity.fragments.get(3).getView().findViewById(R.id.recList);
		// Clicks row 0, expected to be the imported song, as the id check below confirms.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		BranoDetailActivity detail = next(songs, BranoDetailActivity.class);
		detail.findViewById(R.id.BtnSongRicanta).performClick();
		AuditionWithSelectorActivity a = next(detail, AuditionWithSelectorActivity.class);
		assertEquals(song.getId(), a.song.getId());
		// Closes the help page so later dialog lookups find the audition's own dialogs.
		ShadowDialog.getLatestDialog().dismiss(); // the audition's help page

		// listening: the backing plays and the lyrics move on
		a.findViewById(R.id.ButtonStartPlayKaraoke).performClick();
		assertTrue("backing plays", waitFor(3000, () -> a.session.isPlaying()));
		String line = lyric(a);
		assertTrue("lyrics move", waitFor(4000, () -> !lyric(a).equals(line)));
		a.findViewById(R.id.ButtonStartPlayKaraoke).performClick();
		assertTrue("backing paused", waitFor(3000, () -> !a.session.isPlaying()));

		// the singer starts the range at 1 s and sings 2 s
		((RangeSeekBar<Float>) a.findViewById(RANGE_BAR)).setSelectedMinValue(1000f);
		// Two seconds sung from 1000 ms gives an end near 3000 ms; the 2500 to 3600 window allows
		// for timing slack.
		take(a, 2000);
		ResultDialog result = resultDialog();
		assertNotNull("result shown: " + a.messageText.getText(), result);
		assertTrue("scored " + a.analyzer.getFinalScore(), a.analyzer.getFinalScore() > 5);
		assertEquals(1000, a.getRecordStartMs());
		long end = a.getRecordEndMs();
		assertTrue("take end " + end, end > 2500 && end < 3600);
		// saved from the result dialog under a name
		result.findViewById(0x11111114).performClick();
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		find(name.getWindow().getDecorView(), EditText.class).setText("take1");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast marks the save as done.
		assertTrue(waitFor(5000, () -> "File saved on Music directory".equals(ShadowToast.getTextOfLatestToast())));
		result.closeDialog();

		// the song's recordings hold the take, whose detail sings it again
		ArrayList<Recording> takes = new RecordingsLoader(a).getRecordingsForSong(song.getId());
		assertEquals(1, takes.size());
		RecordingDetailActivity recording = Robolectric.buildActivity(RecordingDetailActivity.class,
				new Intent(a, RecordingDetailActivity.class).putExtra(RecordingDetailFragment.ARG_ITEM_ID, takes.get(0)))
				.setup().get();
		// The recording detail shows the stored start and end in milliseconds.
		assertEquals("1000", ((TextView) recording.findViewById(R.id.InizioReg)).getText().toString());
		assertEquals(Long.toString(end), ((TextView) recording.findViewById(R.id.FineReg)).getText().toString());
		recording.findViewById(R.id.ButtonRegistrazioneRicanta).performClick();
		AuditionWithSelectorActivity again = next(recording, AuditionWithSelectorActivity.class);
		// Sing again opens the audition with the range set to the take's excerpt.
		RangeSeekBar<Float> range = (RangeSeekBar<Float>) again.findViewById(RANGE_BAR);
		assertEquals(1000f, range.getSelectedMinValue(), 0);
		assertEquals(end, range.getSelectedMaxValue(), 0);
		ShadowDialog.getLatestDialog().dismiss();
		// 0 lets the take end by itself at the end of the excerpt, which the check below bounds to
		// under a second past the stored end.
		take(again, 0);
		assertEquals(1000, again.getRecordStartMs());
		assertTrue("ends with the excerpt " + again.getRecordEndMs(), again.getRecordEndMs() < end + 1000);
		assertNotNull(resultDialog());
	}

	@Test
	public void aSongThatCannotBeReadIsReportedAndNotSung() throws Exception {
		// Starts like a MIDI header but holds no valid chunk.
		Brano song = importFile("rotto.kar", "MThd this is not a song".getBytes("ISO-8859-1"));
		AuditionWithSelectorActivity a = audition(song);
		// The song is read when the screen opens; idling lets the error toast show.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast(a.getString(R.string.errore_nella_lettura_del_file_cambiare_brano)));
		assertFalse(a.session.isPrepared());
		assertFalse(a.recordButton.isEnabled());
	}

	@Test
	public void aSilentTakeIsRejectedAndNotStored() throws Exception {
		Brano song = importKar("muto.kar");
		AuditionWithSelectorActivity a = audition(song);
		// Silence from here on, set after the screen opened, so only the take itself is silent.
		singing = false;
		take(a, 2000);
		// The take is rejected with the message below, and nothing is stored.
		assertNull(resultDialog());
		assertEquals(a.getString(R.string.errore_post_elaborazione_poche_note), a.messageText.getText().toString());
		assertTrue(new RecordingsLoader(a).getRecordingsForSong(song.getId()).isEmpty());
	}
}
