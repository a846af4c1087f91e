package com.wellalia.activities;

import static com.wellalia.App.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.levels.Contestant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The contest set-up behind the start screen's Festival button, with two songs in the archive. */
@RunWith(RobolectricTestRunner.class)
public class ContestSetupTest {

	private final File storage = Environment.getExternalStorageDirectory();
	private FestivalConfigurationActivity a;

	@Before
	public void startWithTwoSongs() throws Exception {
		File source = new File(storage, "sorgente");
		File zip = zip(new File(storage, "brani.zip"), kar(source, "uno.kar", "la"), "uno.kar", kar(source, "due.kar", "la"), "due.kar");
		a = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
	}

	/** Two participants (an empty name refused), random songs, launch; the next start offers to resume it. */
	@Test
	public void twoParticipantsRandomSongsLaunchedAndResumedOnTheNextStart() {
		Dialog config = config(a, "", "Anna", "Bruno");
		assertEquals("Testo non corretto", ShadowToast.getTextOfLatestToast());
		click(config, R.id.radioRandom);
		click(config, R.id.ButtonOkConfigGara);
		assertTrue(says(latest()).matches("\\|Anna \\(1/1\\)\\|(uno|due)\\|Bruno \\(1/1\\)\\|\\1\\|OK\\|"));
		click(latest(), R.id.ButtonOkBraniPartecipante);
		long id = race(a);
		assertEquals("Anna", new PerformerListLoader(a, id).getPerformers().get(0).getName());
		assertEquals(id, race(resume(DialogInterface.BUTTON_POSITIVE)));
	}

	/** Manual choice of the same songs: the chooser wants the set number; a song taken from a file is the choice. */
	@Test
	public void manualChoiceNeedsTheSetNumberAndTakesASongFromAFile() throws Exception {
		kar(storage, "tre.mid", "la");
		click(config(a, "Anna", "Bruno"), R.id.ButtonOkConfigGara);
		Dialog chooser = latest();
		click(chooser, R.id.ButtonFinisceSceltaBrano);
		assertEquals("Numero non sufficiente di selezioni", ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isShowing());
		click(chooser, R.id.ButtonSceltaBranoDaFile);
		choose(((AlertDialog) latest()).getListView(), "tre.mid");
		click(chooser, R.id.ButtonFinisceSceltaBrano);
		for (Contestant performer : new PerformerListLoader(a, race(a)).getPerformers()) {
			assertTrue(performer.getSongsForStage(1).get(0).getTitle().endsWith("tre.mid"));
		}
	}

	/** Manual choice of different songs: the list's OK is enabled only once everyone has theirs. */
	@Test
	public void differentSongsLaunchOnlyOnceEveryoneHasChosen() {
		Dialog config = config(a, "Anna", "Bruno");
		click(config, R.id.radioDiversi);
		click(config, R.id.ButtonOkConfigGara);
		Dialog list = latest();
		View ok = list.findViewById(R.id.ButtonOkBraniPartecipante);
		ListView performers = (ListView) child(list, R.id.partecipantiExpandableListLayout);
		for (int i = 0; i < 2; i++) {
			assertFalse(ok.isEnabled());
			performers.performItemClick(null, i, i);
			Dialog chooser = latest();
			ExpandableListView songs = (ExpandableListView) child(chooser, R.id.braniInPackageExpandableList);
			songs.expandGroup(songs.getExpandableListAdapter().getGroupCount() - 1);
			idle();
			click(views(songs, CheckBox.class).get(0));
			click(chooser, R.id.ButtonFinisceSceltaBrano);
		}
		assertTrue(ok.isEnabled());
		click(ok);
		race(a);
	}

	/** Random, different songs, two per audition: each participant gets two. */
	@Test
	public void randomDrawsTheSetNumberForEach() {
		Dialog config = config(a, "Anna", "Bruno");
		click(config, R.id.radioRandom);
		click(config, R.id.radioDiversi);
		((Spinner) config.findViewById(R.id.spinnerNBAudiz)).setSelection(1);
		idle();
		click(config, R.id.ButtonOkConfigGara);
		assertTrue(says(latest()).matches("\\|Anna \\(2/2\\)\\|\\w+ \\| \\w+\\|Bruno \\(2/2\\)\\|\\w+ \\| \\w+\\|OK\\|"));
	}

	/** Participants: remembered ones added by a tap, chosen ones removed by one, a name only once; more than three need
	 * the festival purchase, which the billing stand-in never grants; back quits. */
	@Test
	public void participantsFromMemoryByTapOnlyOnceAtMostThreeAndBackQuits() {
		participants(a, "Anna", "Bruno");
		FestivalConfigurationActivity next = launch();
		Dialog participants = participants(next);
		ExpandableListView list = (ExpandableListView) child(participants, R.id.partecipantiExpandableListLayout);
		list.expandGroup(1);
		idle();
		tap(list, "   Bruno");
		add(participants, "Anna", "Bruno");
		tap(list, "   Bruno");
		assertEquals("Già scelti|   Anna|", chosen(participants));
		click(add(participants, "Carla", "Dario", "Elena"), R.id.ButtonFiniscePartecipante);
		assertTrue(says(latest()).startsWith("Sblocca le funzioni|"));
		assertTrue(participants.isShowing());
		participants.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(participants.isShowing());
		assertEquals("Già scelti|", chosen(participants(next)));
	}

	/** A contest left at its configuration resumes with its participants, one left at song choice there; "no" starts
	 * afresh, and choosing songs "during the race" launches at once. */
	@Test
	public void suspendedContestResumesWhereItWasLeft() {
		config(a, "Anna", "Bruno");
		resume(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Già scelti|   Anna|   Bruno|", chosen(latest()));
		click(latest(), R.id.ButtonFiniscePartecipante);
		click(latest(), R.id.ButtonOkConfigGara);
		resume(DialogInterface.BUTTON_POSITIVE);
		assertTrue(latest().findViewById(R.id.ButtonFinisceSceltaBrano).isShown());
		FestivalConfigurationActivity next = resume(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Già scelti|", chosen(latest()));
		click(add(latest(), "Carla", "Dario"), R.id.ButtonFiniscePartecipante);
		click(latest(), R.id.radioInGara);
		click(latest(), R.id.ButtonOkConfigGara);
		race(next);
	}

	/** Festival, then the names one by one; the participants dialog. */
	private static Dialog participants(FestivalConfigurationActivity activity, String... names) {
		click(activity.findViewById(R.id.ButtonSfida));
		return add(latest(), names);
	}

	private static Dialog add(Dialog participants, String... names) {
		for (String name : names) {
			((EditText) participants.findViewById(R.id.editTextAltroSfidante)).setText(name);
			click(participants, R.id.ButtonAltroPartecipante);
		}
		return participants;
	}

	/** The participants confirmed; the configuration dialog. */
	private static Dialog config(FestivalConfigurationActivity activity, String... names) {
		click(participants(activity, names), R.id.ButtonFiniscePartecipante);
		return latest();
	}

	/** The next start: Festival, and yes or no to the suspended contest. */
	private static FestivalConfigurationActivity resume(int button) {
		FestivalConfigurationActivity next = launch();
		click(next.findViewById(R.id.ButtonSfida));
		click(((AlertDialog) latest()).getButton(button));
		return next;
	}

	/** The race screen just started; its contest id. */
	private static long race(FestivalConfigurationActivity activity) {
		Intent started = next(activity);
		assertNotNull("no race screen started", started);
		assertEquals(FestivalActivity.class.getName(), started.getComponent().getClassName());
		return started.getLongExtra("com.wellalia.auditions.curr_gara_id", -1);
	}

	private static View child(Dialog dialog, int layout) {
		return ((ViewGroup) dialog.findViewById(layout)).getChildAt(0);
	}

	/** Taps the first row showing the text. */
	private static void tap(ExpandableListView list, String text) {
		for (View row : views(list, TextView.class)) {
			if (((TextView) row).getText().toString().equals(text)) {
				list.performItemClick(row, list.getPositionForView(row), 0);
				idle();
				return;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** The chosen participants as listed. */
	private static String chosen(Dialog participants) {
		String texts = says(participants);
		return texts.substring(texts.indexOf("Già scelti|"), texts.indexOf("In memoria|"));
	}
}
