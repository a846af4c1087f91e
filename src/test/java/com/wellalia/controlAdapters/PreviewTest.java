/*
 * Takes a contest race to its first turn, opens the song preview from the turn dialog, and steps
 * through play, transpose, tempo, stop and restart. It reads the tempo and note events the
 * player's MIDI processor sends after the restart, then checks that pressing OK hands the
 * transposition and tempo to the current song. click idles the main looper after each press so
 * queued UI work runs before the next assertion, and until waits for work that runs on the
 * player's thread.
 */
package com.wellalia.controlAdapters;

import static com.wellalia.mytest.TestRaceTest.nextDialog;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.midi.core.event.MidiEvent;
import com.midi.core.event.NoteOn;
import com.midi.core.event.meta.Tempo;
import com.midi.core.util.MidiEventListener;
import com.midi.core.util.MidiProcessor;
import com.wellalia.auditionjury.R;
import com.wellalia.engine.MidiPlayer;
import com.wellalia.levels.Brano;
import com.wellalia.mytest.MainLevelsTestActivity;
import com.wellalia.mytest.TestRaceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The preview of a contest song from the turn dialog's "Ascolta". */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/** Play, a semitone up twice and down once, faster, stop, back to the start: the song plays a semitone up at
	 * 144 bpm instead of 120, and keeps both for the turn once the preview is closed. */
	@Test
	public void previewPlaysTheSongTransposedFasterAndKeepsBoth() throws Exception {
		MainLevelsTestActivity race = TestRaceTest.start();
		TestRaceTest.choose(nextDialog(race), 0, "Alfa");
		nextDialog(race).findViewById(R.id.ButtonPreviewBrano).performClick();
		PreviewBranoDialog preview = (PreviewBranoDialog) ShadowDialog.getLatestDialog();
		assertEquals("Alfa", ((TextView) preview.findViewById(R.id.TextBranoDaEseguire)).getText().toString());
		click(preview, R.id.ButtonPlayBrano);
		until(() -> preview.midiPlayer.isReady()); // playing
		click(preview, R.id.ButtonAlzaBrano);
		click(preview, R.id.ButtonAlzaBrano);
		click(preview, R.id.ButtonAbbassaBrano);
		click(preview, R.id.ButtonPiuVeloceBrano);
		click(preview, R.id.ButtonStopBrano);
		assertFalse(preview.midiPlayer.isReady());
		// Listening starts only after stop, so the list holds nothing but what the restart from
		// the beginning sends.
		List<String> played = listen(preview.midiPlayer);
		click(preview, R.id.ButtonInizioBrano);
		until(() -> played.size() >= 2);
		// Two raises and one lower leave a net +1 semitone, so C (60) arrives as 61, and the tempo
		// event comes before the note.
		assertEquals("[144 bpm, note 61]", played.toString()); // C (60) a semitone up
		assertTrue(preview.midiPlayer.isReady());

		click(preview, R.id.ButtonOkPreviewBrano);
		assertFalse(preview.isShowing());
		Brano song = race.getCompetition().getCurrentSong();
		// The closed preview leaves its choices on the song: the net one-semitone shift as
		// position 1 and the 144 bpm tempo as the rating.
		assertEquals(1, song.getPosition());
		assertEquals(144f, song.getRating(), 0f);
	}

	/**
	 * Polls every 20 ms for up to 250 tries, about 5 s, then asserts, so a condition that never
	 * comes true fails the test instead of hanging it.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The tempo and note events the player's sequence sends from now on. */
	private static List<String> listen(MidiPlayer player) throws Exception {
		// Uses a copy-on-write list because the processor adds events from its own thread while
		// the test thread reads the list.
		List<String> played = new CopyOnWriteArrayList<>();
		// The processor field is private, so reflection is used to reach it and attach listeners.
		Field sequence = MidiPlayer.class.getDeclaredField("processor");
		sequence.setAccessible(true);
		MidiEventListener listener = new MidiEventListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onEvent(MidiEvent event, long ms, int track) {
				// Only Tempo and NoteOn are registered below, so the NoteOn cast depends on no
				// other event type reaching this listener.
				played.add(event instanceof Tempo ? Math.round(((Tempo) event).getBpm()) + " bpm"
						: "note " + ((NoteOn) event).getNoteValue());
			}

			@Override
			public void onStop(boolean finished) {
			}
		};
		((MidiProcessor) sequence.get(player)).addListener(listener, Tempo.class);
		((MidiProcessor) sequence.get(player)).addListener(listener, NoteOn.class);
		return played;
	}
}
