/*
 * Seeds three songs and two contests, one suspended at its second performer's audition turn and
 * one finished in phase 4. It then drives the festivals screen opened from the start screen:
 * listing, detail, ranking, resuming, creating, cloning and deleting. Contests are stored the way
 * the app does it, through CompetitionRow, the contestant choice DAO and the score DAO. Results
 * are passed back by hand: the festivals screen's result goes to the launcher through
 * receiveResult, and the activity the launcher then starts is the race it opens.
 */
package com.wellalia.fragments.festivals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import com.google.android.gms.games.appcontent.CompetitionRow;
import com.wellalia.App;
import com.wellalia.activities.*;
import com.wellalia.auditionjury.R;
import com.wellalia.database.*;
import com.wellalia.levels.Contestant;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.*;
import java.util.*;

/** A suspended contest (Bruno's audition turn) and an ended one (won by Dario), from the start screen's "Archivio". */
@RunWith(RobolectricTestRunner.class)
public class FestivalsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Ids of the suspended and the ended contest, set again before each test.
	 */
	private long open, ended;
	private Activity launcher;
	private FestivalsActivity festivals;

	/** A contest as the start screen and the race store it: settings, state and turn, performers in order, their
	 *  audition songs (phase 1) and songs of the current phase, the scores sung in it so far. */
	private long contest(int phase, int turn, String[] performers, long[][] songs, float... scores) {
		// A negative id stands for a row not yet stored; save inserts it and assigns the id read
		// below.
		CompetitionRow festival = new CompetitionRow(-1, context);
		festival.setState(5);
		festival.setPhase(phase);
		festival.setPerformerIndex(turn);
		festival.setChoiceType(1);
		festival.save();
		long id = festival.getId();
		ContestantChoiceDao choices = new ContestantChoiceDao(context).open();
		ScoreDao scoreDao = new ScoreDao(context).open();
		for (int i = 0; i < performers.length; i++) {
			Contestant performer = Contestant.findOrCreateByName(context, performers[i]);
			choices.insert(id, performer.getId(), i);
			// songs[p][i] is performer i's song in round p; round 0 is stored as phase 1, the
			// audition, and any later round as the given phase.
			for (int p = 0; p < songs.length; p++) performer.chooseSong(id, songs[p][i], p == 0 ? 1 : phase, context);
			// Scores go on the last round's song, and only for the first scores.length performers:
			// the open contest gets a score for Anna only, so Bruno's turn comes next.
			if (i < scores.length) scoreDao.insertScore(songs[songs.length - 1][i], performer.getId(), id, 7f, 7f, 0.5f, scores[i]);
		}
		choices.close();
		scoreDao.close();
		return id;
	}

	@Before
	public void festivals() throws Exception {
		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "k");
		SongSaver saver = new SongSaver(context);
		long alba = saver.saveSongAndGetId("Alba chiara", App.kar(dir, "alba.kar", "la").getAbsolutePath(), "k", 2, "", "");
		long notte = saver.saveSongAndGetId("Notte stellata", App.kar(dir, "notte.kar", "la").getAbsolutePath(), "k", 2, "", "");
		long vento = saver.saveSongAndGetId("Vento forte", App.kar(dir, "vento.kar", "la").getAbsolutePath(), "k", 2, "", "");
		saver.close();
		open = contest(1, 1, new String[] {"Anna", "Bruno"}, new long[][] {{alba, notte}}, 8f);
		// Carla and Dario auditioned with Notte stellata and Alba chiara, then sang Vento forte
		// and Alba chiara in phase 4, scoring 6.5 and 8.5.
		ended = contest(4, 0, new String[] {"Carla", "Dario"}, new long[][] {{notte, alba}, {vento, alba}}, 6.5f, 8.5f);
		CompetitionDao races = new CompetitionDao(context).open();
		// Finishing the second contest moves it from tab 0, where the suspended one is, to tab 1.
		races.finish(ended);
		races.close();
		launcher = App.launch();
		festivals = App.archive(launcher, 1, FestivalsActivity.class);
	}

	private FestivalDetailActivity open(int tab, String row) {
		App.page(festivals, FestivalsActivity.fragments, tab);
		assertTrue(App.click(FestivalsActivity.fragments.get(tab).getView(), row));
		return App.start(FestivalDetailActivity.class, shadowOf(festivals).getNextStartedActivity());
	}

	/** The detail closes; the festivals screen gets its result and hands the contest to the start screen: the race it opens. */
	private Intent resumed(FestivalDetailActivity detail) {
		Intent festivalsIntent = festivals.getIntent();
		App.back(festivals, detail);
		// Closing the detail must leave the festivals screen with result code 890; that code and
		// its result intent are then handed to the launcher.
		assertEquals(890, shadowOf(festivals).getResultCode());
		shadowOf(launcher).receiveResult(festivalsIntent, 890, shadowOf(festivals).getResultIntent());
		App.idle();
		return shadowOf(launcher).getNextStartedActivity();
	}

	static void assertShows(Activity screen, String... parts) {
		String page = App.texts(screen.getWindow().getDecorView()).toString();
		for (String part : parts) assertTrue(part + " in " + page, page.contains(part));
	}

	@Test
	public void listsDetailRankingAndResumeAtItsTurn() {
		assertTrue(App.page(festivals, FestivalsActivity.fragments, 0).contains("sospeso"));
		assertFalse(App.page(festivals, FestivalsActivity.fragments, 1).contains("sospeso"));
		FestivalDetailActivity detail = open(1, App.page(festivals, FestivalsActivity.fragments, 1).get(0));
		assertShows(detail, "Conclusa", "Finale", "Carla : \nNotte stellata", "Dario : \nAlba chiara", "Vincitore, Dario");
		assertTrue(App.click(detail.getWindow().getDecorView(), "Classifica"));
		App.idle();
		// The ranking lists the highest total first.
		assertEquals(Arrays.asList("Dario tot: 7.2", "Carla tot: 6.2"), App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).subList(0, 2));
		ShadowDialog.getLatestDialog().dismiss();
		detail.finish();

		detail = open(0, "sospeso");
		assertShows(detail, "In corso", "Audizione", "Anna : \nAlba chiara", "Bruno : \nNotte stellata");
		assertTrue(App.click(detail.getWindow().getDecorView(), "Riprendi"));
		Intent race = resumed(detail);
		assertEquals(open, race.getLongExtra("com.wellalia.auditions.curr_gara_id", -1));
		App.start(FestivalActivity.class, race);
		List<String> turn = App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The race reopens at turn index 1, Bruno, with his audition song.
		assertTrue(turn.toString(), turn.containsAll(Arrays.asList("Partecipante: Bruno", "Brano: Notte stellata")));
	}

	/** "New festival" from the menu: the start screen opens the participants dialog of a new contest. */
	@Test
	public void newFestivalFromTheMenu() {
		Intent festivalsIntent = festivals.getIntent();
		shadowOf(festivals).clickMenuItem(R.id.new_festival);
		App.idle();
		assertTrue(App.clickInDialog("New Festival"));
		// Choosing New Festival finishes the festivals screen, whose result is then delivered to
		// the launcher by hand.
		assertTrue(festivals.isFinishing());
		shadowOf(launcher).receiveResult(festivalsIntent, 890, shadowOf(festivals).getResultIntent());
		App.idle();
		assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Già scelti"));
	}

	@Test
	public void cloneThenDelete() {
		String row = App.page(festivals, FestivalsActivity.fragments, 1).get(0);
		FestivalDetailActivity detail = open(1, row);
		assertTrue(App.click(detail.getWindow().getDecorView(), "Clona"));
		// Cloning also returns through the start screen, which opens a race for a new contest
		// whose id differs from both seeded ones.
		long clone = resumed(detail).getLongExtra("com.wellalia.auditions.curr_gara_id", -1);
		assertTrue(clone != ended && clone != open);
		List<String> names = new ArrayList<String>();
		for (Contestant c : PerformerListLoader.loadPerformers(context, clone)) names.add(c.getName());
		assertEquals(Arrays.asList("Carla", "Dario"), names);
		CompetitionRow settings = new CompetitionRow(clone, context);
		settings.load(new CompetitionDao(context));
		assertEquals("random song choice, as the original", 1, settings.getChoiceType());

		// The festivals screen finished when the clone opened its race, so a new one is opened
		// before deleting.
		festivals = App.archive(launcher, 1, FestivalsActivity.class);
		detail = open(1, row);
		assertTrue(App.click(detail.getWindow().getDecorView(), "Elimina"));
		App.back(festivals, detail);
		// The row is missing both from the current list and from a newly opened screen, so it was
		// removed from storage and not only from the view.
		assertFalse(App.page(festivals, FestivalsActivity.fragments, 1).contains(row));
		festivals = App.archive(launcher, 1, FestivalsActivity.class);
		assertFalse(App.page(festivals, FestivalsActivity.fragments, 1).contains(row));
	}
}
