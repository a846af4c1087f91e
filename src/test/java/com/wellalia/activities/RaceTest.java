package com.wellalia.activities;

import static com.wellalia.App.*;
import static com.wellalia.mytest.TestRaceTest.choose;
import static com.wellalia.mytest.TestRaceTest.nextDialog;
import static com.wellalia.mytest.TestRaceTest.stored;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ResultDialog;
import com.wellalia.controlAdapters.PerformanceResultDialog;
import com.wellalia.controlAdapters.ToccaADialog;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.fragments.festivals.Festival;
import com.wellalia.fragments.festivals.FestivalLoader;
import com.wellalia.levels.Contestant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The race screen of a contest set up from the launcher: Anna and Bruno, songs drawn, one song a phase. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	private static final String RESULT = "Partecipante: %s|Brano: canto, 10|Fase: %s, %s|Prosegui|Giuria popolare|";

	/** What the microphone sings in each take: eight in-tune notes of 0.25 s (a take of this song lasts 1.5 s). */
	private static final double[] TUNE = { 622.25, 0.25, 523.25, 0.25, 587.33, 0.25, 659.26, 0.25, 698.46, 0.25, 622.25,
			0.25, 523.25, 0.25, 587.33, 0.25 };

	/** Each turn sung through the microphone and scored from it; the jury's 1 averages Bruno's final to 5.5, under the
	 * pass mark, so Anna wins and the contest is stored as ended with her as winner. */
	@Test
	public void sungRaceEndsWithItsWinnerStored() throws Exception {
		FestivalActivity race = contest(song(), "canto.kar");
		List<String> seen = new ArrayList<>();
		for (Dialog d = nextDialog(race); d != null; d = nextDialog(race)) {
			if (d instanceof ToccaADialog) {
				microphone(TUNE);
				click(d, R.id.ButtonEseguiBrano);
			} else if (d instanceof ResultDialog) {
				click(d, R.id.ButtonOkResult);
			} else if (d instanceof PerformanceResultDialog) {
				if (seen.size() == 7) {
					click(d, R.id.ButtonGiuriaPopolare);
					views(latest().getWindow().getDecorView(), Spinner.class).get(0).setSelection(0); // 1
					idle();
					click(views(latest().getWindow().getDecorView(), Button.class).get(1)); // OK
				}
				seen.add(says(d));
				click(d, R.id.ButtonProcediGara);
			} else {
				seen.add(says(d));
				click(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
			}
		}
		String goOn = "Continuiamo la gara? Passano il turno: Bruno Anna|Sì|";
		assertEquals(Arrays.asList(result("Anna", "Audizione", "10"), result("Bruno", "Audizione", "10"), goOn,
				result("Anna", "Gara", "10"), result("Bruno", "Gara", "10"), goOn, result("Anna", "Finale", "10"),
				result("Bruno", "Finale", "5.5"), "Vince: Anna |OK|"), seen);
		Festival ended = new FestivalLoader(race).getPastFestivals().get(0);
		assertEquals(race.garaId, ended.getFestivalId()); // listed as ended
		assertNotNull("with its end date", ended.getEndDate());
		Contestant anna = new PerformerListLoader(race, race.garaId).getPerformers().get(0);
		assertEquals("Anna", anna.getName());
		assertEquals("6 " + anna.getId(), stored(race)); // ended, Anna the winner
	}

	private static String result(String name, String phase, String rank) {
		return String.format(RESULT, name, phase, rank);
	}

	/** The turn dialog: the ranking so far, another song for the turn (now in the player), one from a file; back quits the race after
	 * asking, and the next start no longer offers to resume it. */
	@Test
	public void turnDialogRankingChangeSongAndQuit() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		FestivalActivity race = contest(kar(dir, "canto.kar", "la"), "canto.kar", kar(dir, "coro.kar", "la"), "coro.kar");
		Dialog turn = nextDialog(race);
		click(turn, R.id.ButtonClassificaInToccaA);
		assertEquals("Bruno tot: 0|Anna tot: 0|OK|", says(latest()));
		click(latest(), R.id.button_ok_classifica);
		String other = says(turn).contains("Brano: canto|") ? "coro" : "canto";
		click(turn, R.id.ButtonCambiaBrano);
		Dialog chooser = latest();
		choose(chooser, -1, other); // the package of the .zip
		idle(); // the choice is checked in an AsyncTask
		assertTrue(says(turn).contains("Brano: " + other + "|"));
		assertEquals(other, race.song.getTitle());
		kar(dir, "tre.mid", "la"); // "Da file" in the race's selector: the chosen file becomes the turn's song
		click(turn, R.id.ButtonCambiaBrano);
		chooser = latest();
		click(chooser, R.id.ButtonSceltaBranoDaFile);
		App.choose(((AlertDialog) latest()).getListView(), "tre.mid");
		click(chooser, R.id.ButtonFinisceSceltaBrano);
		for (int i = 0; i < 250 && !race.song.getTitle().endsWith("tre.mid"); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(race.song.getTitle().endsWith("tre.mid"));

		race.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Sicuro di uscira dalla gara?|No|Sì|", says(latest()));
		click(((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(race.isFinishing());
		click(launch().findViewById(R.id.ButtonSfida));
		assertTrue(says(latest()).contains("Già scelti|In memoria|"));
	}

	/** The launcher opens a .zip of the songs (file, entry name, ...); Festival: Anna and Bruno, songs drawn at random,
	 * one a phase; the race screen started. */
	private static FestivalActivity contest(Object... fileThenEntry) throws Exception {
		FestivalConfigurationActivity home = launch(new Intent(Intent.ACTION_VIEW,
				Uri.fromFile(zip(new File(Environment.getExternalStorageDirectory(), "brani.zip"), fileThenEntry))));
		click(home.findViewById(R.id.ButtonSfida));
		Dialog participants = latest();
		for (String name : new String[] { "Anna", "Bruno" }) {
			((EditText) participants.findViewById(R.id.editTextAltroSfidante)).setText(name);
			click(participants, R.id.ButtonAltroPartecipante);
		}
		click(participants, R.id.ButtonFiniscePartecipante);
		Dialog config = latest();
		click(config, R.id.radioRandom);
		((Spinner) config.findViewById(R.id.spinnerNBGara)).setSelection(0);
		idle();
		click(config, R.id.ButtonOkConfigGara);
		click(latest(), R.id.ButtonOkBraniPartecipante);
		return start(FestivalActivity.class, next(home));
	}

	/** A karaoke song of one lyric over a C held 1.5 s. */
	private static File song() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "canto.kar");
		Files.write(file.toPath(), new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60, 'M', 'T', 'r', 'k',
				0, 0, 0, 27, 0, (byte) 0xFF, 0x51, 3, 7, (byte) 0xA1, 0x20, 0, (byte) 0xFF, 0x05, 3, 'L', 'a', 'a', 0,
				(byte) 0x90, 0x3C, 0x64, (byte) 0x82, 0x20, (byte) 0x80, 0x3C, 0x40, 0, (byte) 0xFF, 0x2F, 0 });
		return file;
	}
}
