package com.wellalia.mytest;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.BraniChoiceDialog;
import com.wellalia.controlAdapters.ResultDialog;
import com.wellalia.controlAdapters.PerformanceResultDialog;
import com.wellalia.controlAdapters.ToccaADialog;
import com.wellalia.database.CompetitionDao;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.database.SongDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The test race GaraTestActivity sets up (two performers, two songs a phase, each chosen in the selector at its
 * turn), and the phase rules of levels/ seen through it: MainLevelsTestActivity scores a turn 6 (raceMode 0) or 5 (1). */
@RunWith(RobolectricTestRunner.class)
public class TestRaceTest {

	private static final String GOON = "Continuiamo la gara? Passano il turno: ";
	private static final String ALONE = "C'è un solo partecipante. Vuoi continuare?|No|Sì|";

	/** A tie: everyone at 6 passes each phase, and both are named winners; the first is stored. */
	@Test
	public void testRaceRunsOnItsOwnAndATieSharesTheWin() throws Exception {
		MainLevelsTestActivity race = start();
		assertEquals(Arrays.asList(GOON + "test2 test1|Sì|", GOON + "test2 test1|Sì|", "Vincono: test2  test1 |OK|"),
				play(race, true));
		assertEquals("6 2", stored(race));
	}

	/** Nobody at 6 after the audition: the race ends there, stored as ended without a winner. */
	@Test
	public void nobodyReachingSixEndsTheRace() throws Exception {
		MainLevelsTestActivity race = start();
		assertEquals(Arrays.asList("Fine della gara|Nessun partecipante supera la fase.|OK|"), play(race, true, 1, 1, 1, 1));
		assertTrue(race.isFinishing());
		assertEquals("6 null", stored(race));
	}

	/** 6 passes and 5.5 (5 and 6) does not; the one left is asked whether to go on alone: no makes them the winner at
	 * once, yes lets them sing the other phases alone, without the one out, and win. */
	@Test
	public void oneLeftWinsAtOnceOrGoesOnAlone() throws Exception {
		assertEquals(Arrays.asList(GOON + "test2|Sì|", ALONE, "Vince: test2 |OK|"), play(start(), false, 1, 0, 0, 0));
		MainLevelsTestActivity race = start();
		assertEquals(Arrays.asList(GOON + "test2|Sì|", ALONE, GOON + "test2|Sì|", ALONE, "Vince: test2 |OK|"),
				play(race, true, 1, 0, 0, 0));
		assertEquals("6 2", stored(race));
		assertEquals(1, new PerformerListLoader(race, id(race)).getPerformers().size());
	}

	/** Two songs in the archive; the test race set up by GaraTestActivity, which starts MainLevelsTestActivity. */
	public static MainLevelsTestActivity start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		SongDao songs = new SongDao(RuntimeEnvironment.getApplication()).open();
		for (String title : new String[] { "Alfa", "Beta" }) {
			File kar = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".kar");
			// one lyric, one C held 8 s
			Files.write(kar.toPath(), new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60, 'M', 'T', 'r',
					'k', 0, 0, 0, 27, 0, (byte) 0xFF, 0x51, 3, 7, (byte) 0xA1, 0x20, 0, (byte) 0xFF, 0x05, 3, 'L', 'a',
					'a', 0, (byte) 0x90, 0x3C, 0x64, (byte) 0x8C, 0, (byte) 0x80, 0x3C, 0x40, 0, (byte) 0xFF, 0x2F, 0 });
			songs.setStars(songs.insertSong(title, "", "", 2, kar.getPath(), 0), 3); // starred: offered in the selector
		}
		songs.close();
		GaraTestActivity setUp = Robolectric.buildActivity(GaraTestActivity.class).setup().get();
		Intent next = Shadows.shadowOf(setUp).getNextStartedActivity();
		assertEquals(MainLevelsTestActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainLevelsTestActivity.class, next).setup().get();
	}

	/** Plays the race to its end, turn i scored by modes[i] (default 0), the first song offered chosen at each turn,
	 * yes to every question (alone: also to going on alone); the alerts' texts. */
	private static List<String> play(MainLevelsTestActivity race, boolean alone, int... modes) throws Exception {
		List<String> alerts = new ArrayList<>();
		int turn = 0;
		for (Dialog d = nextDialog(race); d != null; d = nextDialog(race)) {
			if (d instanceof BraniChoiceDialog) {
				choose(d, 0, "Alfa"); // among the starred songs
			} else if (d instanceof ToccaADialog) {
				race.raceMode = turn < modes.length ? modes[turn] : 0;
				turn++;
				d.findViewById(R.id.ButtonEseguiBrano).performClick();
			} else if (d instanceof PerformanceResultDialog) {
				d.findViewById(R.id.ButtonProcediGara).performClick();
			} else {
				alerts.add(App.says(d));
				boolean yes = alone || !alerts.get(alerts.size() - 1).equals(ALONE);
				((AlertDialog) d).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			}
		}
		return alerts;
	}

	/** In a song chooser, the song of that group (-1: the last) tapped, as the list shows it once scrolled to; OK. */
	public static void choose(Dialog chooser, int group, String title) {
		ViewGroup place = (ViewGroup) chooser.findViewById(R.id.braniInPackageExpandableList);
		ExpandableListView list = (ExpandableListView) place.getChildAt(0);
		ExpandableListAdapter songs = list.getExpandableListAdapter();
		group = group < 0 ? songs.getGroupCount() - 1 : group;
		list.expandGroup(group);
		for (int i = 0; i < songs.getChildrenCount(group); i++) {
			CheckBox box = songs.getChildView(group, i, false, null, list).findViewById(R.id.checkBoxBrani2choice);
			if (box.getText().toString().equals(" " + title)) {
				box.performClick();
			}
		}
		chooser.findViewById(R.id.ButtonFinisceSceltaBrano).performClick();
	}

	/** The race screen's next dialog of its flow (selector, turn, take's result, turn's result, alert), null once the
	 * screen is finishing. */
	public static Dialog nextDialog(Activity race) throws Exception {
		for (int i = 0; i < 400 && !race.isFinishing(); i++) {
			App.idle(50); // the looper, and the AsyncTasks queued by App.launch()
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int k = shown.size() - 1; k >= 0; k--) {
				Dialog d = shown.get(k);
				if (d.isShowing() && (d instanceof BraniChoiceDialog || d instanceof ToccaADialog || d instanceof ResultDialog
						|| d instanceof PerformanceResultDialog
						|| d instanceof AlertDialog && !(d instanceof ProgressDialog))) {
					return d;
				}
			}
			Thread.sleep(50); // the app's threads keep up with the looper's clock
		}
		assertTrue("the race stopped", race.isFinishing());
		return null;
	}

	/** The stored contest's state and winner's id. */
	public static String stored(Activity race) {
		CompetitionDao dao = new CompetitionDao(race).open();
		Cursor row = dao.queryById(id(race));
		row.moveToFirst();
		String out = row.getInt(row.getColumnIndex("stato")) + " " + row.getString(row.getColumnIndex("vincitore_id"));
		row.close();
		dao.close();
		return out;
	}

	private static long id(Activity race) {
		return race.getIntent().getLongExtra("com.wellalia.auditions.curr_gara_id", -1);
	}
}
