/*
 * Drives the free-singing screen end to end through App helpers. App.freeSinging builds the
 * activity with its microphone fed the listed tones, a click on the record button starts a take,
 * App.stopAfter ends it, and App.waitFor polls until the analysis, which runs in the background,
 * shows its outcome. The tests cover three outcomes: a scored take that is saved to the temporary
 * raw and WAV files and listed among recent recordings; a take with no voice, rejected with the
 * app's too-few-notes message; and a take cut short when no storage is free.
 */
package com.wellalia.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ResultDialog;
import com.wellalia.fragments.recordings.Recording;
import com.wellalia.fragments.recordings.RecordingsLoader;
import com.wellalia.utils.AuditionFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Free singing from the launcher's "Canto libero", fed by a stand-in microphone. */
@RunWith(RobolectricTestRunner.class)
public class FreeSingingTest {

	@Test
	public void liveNoteThenScoredSavedAndListed() throws Exception {
		CantoLiberoNoSecondsActivity activity = App.freeSinging(622.25, 0.8, 523.25, 0.5, 587.33, 0.5,
				659.26, 0.5, 698.46, 0.5);
		activity.recordButton.performClick();
		String[] note = new String[1]; // the live view's first note name and cents
		// The lambda both tests and captures: it stores the first drawn text shaped like a note
		// name plus a cents offset in note[0], so the wait ends as soon as the live pitch view has
		// drawn one note, or fails after 10 seconds.
		App.waitFor(() -> (note[0] = App.drawnTexts(activity.pitchView).stream()
				.filter(t -> t.matches("[A-Z][a-z]*-?\\d+ [+-]?[\\d.]+")).findFirst().orElse(null)) != null, 10000);
		assertTrue(note[0], note[0].startsWith("Mib5 ")); // 622 Hz

		// 2.8 seconds is the sum of the five durations passed above (0.8 + 4 × 0.5), so the take
		// stops as the last tone ends.
		App.stopAfter(activity, 2.8);
		App.waitFor(() -> App.shown(ResultDialog.class) != null, 30000);
		assertArrayEquals(new String[] { "Mib5", "Do5", "Re5", "Mi5", "Fa5" }, activity.analyzer.getNoteNames());
		assertEquals(10f, activity.analyzer.getFinalScore(), 0f);
		long take = AuditionFiles.getTmpRawAudioFile().length();
		// The raw file grows by 16000 bytes per second of audio, so at least 2.5 of the 2.8
		// seconds sung must have reached it.
		assertTrue(take >= 2.5 * 16000);
		// Dividing bytes by 16 turns the file's size into milliseconds at that rate: for example,
		// 44800 bytes gives 2800 ms, with 50 ms of tolerance.
		assertEquals("the stored length is the file's", take / 16, activity.getRecordDurationMs(), 50);
		// The original WAV is the raw take behind a 44-byte RIFF header.
		assertEquals(44 + take, new File(AuditionFiles.getTmpOrigWavPath()).length());
		assertTrue(new File(AuditionFiles.getTmpSynthWavPath()).length() > 44);
		List<Recording> listed = new RecordingsLoader(activity).getRecentRecordings(); // the Recordings screen
		assertEquals(1, listed.size());
		// The Recordings screen's entry carries the same total that the analyser computed.
		assertEquals(activity.analyzer.getFinalScore(), listed.get(0).getTotal(), 0f);
	}

	@Test
	public void takeWithoutVoiceEndsWithTheAppsMessage() throws Exception {
		// With no tones given, the microphone input holds no voice to detect.
		CantoLiberoNoSecondsActivity activity = App.freeSinging();
		activity.recordButton.performClick();
		App.stopAfter(activity, 1.5);
		String tooFewNotes = activity.getString(R.string.errore_post_elaborazione_poche_note);
		App.waitFor(() -> tooFewNotes.equals(activity.messageText.getText().toString()), 30000);
		assertNull(App.shown(ResultDialog.class));
		assertTrue(activity.recordButton.isEnabled()); // ready to sing again
	}

	@Test
	public void noFreeSpaceEndsTheTakeAfterASecond() throws Exception {
		CantoLiberoNoSecondsActivity activity = App.freeSinging(440, 5);
		// The free-space figure drops to zero before the take starts, so the recorder hits the
		// limit at its first check.
		App.free(0);
		activity.recordButton.performClick();
		App.waitFor(() -> "No more memory available, stopping".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertNull(activity.recorder); // the take is dropped, not analysed
		// Both buttons end up disabled once the take is dropped.
		App.waitFor(() -> !activity.recordButton.isEnabled() && !activity.stopButton.isEnabled(), 5000);
		assertNull(App.shown(ResultDialog.class));
	}
}
