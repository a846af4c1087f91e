/*
 * Exercises the recordings archive under Robolectric, from seeded database rows and empty WAV
 * files through the tabbed recordings screen, the detail screen's buttons, the search screen and a
 * song's detail page. takes() seeds a free singing take and an audition take, and records the song
 * id in the song field, which later intent checks read. The orig file is the original-voice WAV of
 * the audition take, and assertions on the melody and share intents and on deletion all compare
 * against it. One test records two real takes through the AuditionTest helpers and deletes one,
 * and another opens free singing from the recordings menu.
 */
package com.wellalia.fragments.recordings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;
import android.view.*;
import com.wellalia.App;
import com.wellalia.activities.*;
import com.wellalia.auditionjury.R;
import com.wellalia.database.*;
import com.wellalia.fragments.brani.*;
import com.wellalia.levels.*;
import com.wellalia.utils.AuditionFiles;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.io.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

/** Recordings, after two takes: "libero" (free singing) and "Alba chiara prima" (an audition of Alba chiara). */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * take() creates this file in the storage directory when it saves "Alba chiara prima", so its
	 * path is what the melody and share intents must carry and its existence shows whether a
	 * delete removed it.
	 */
	private final File orig = new File(AuditionFiles.getOrCreateStorageDirectory(), "Alba chiara prima_orig.wav");
	/**
	 * Holds 0 until takes() stores the saved song's id here, so any test comparing intent extras
	 * against it must call takes() first.
	 */
	private long song;

	/** A scored take saved as the singing screens save it: score row, sung range, save path and its two WAVs. */
	private void take(long race, long song, String name, float total) throws Exception {
		ScoreDao scores = new ScoreDao(context).open();
		// The song id is -1 for the free singing take; the contestant row "you" is found or
		// created, so both takes share one contestant; 6, 7 and 0.5 are the part scores and total
		// the value each tab shows.
		long score = scores.insertScore(song, Contestant.findOrCreateByName(context, "you").getId(), race, 6f, 7f, 0.5f, total);
		// The detail screen shows 1000 and 5000, and its re-sing intent carries them as the start
		// and end in ms; 4000 is not asserted anywhere.
		scores.updateRegistration(score, 1000, 5000, 4000);
		// The save path is the storage directory plus the bare base name, and the detail screen's
		// melody and share intents point at that path plus "_orig.wav", which is the orig field.
		scores.updateSavePath(score, AuditionFiles.getOrCreateStorageDirectory() + "/" + name);
		scores.close();
		// Both files are created empty next to the save path, since the tests check only their
		// paths and whether they exist, never their content.
		for (String part : new String[] {"_orig.wav", "_synth.wav"}) new FileOutputStream(new File(orig.getParent(), name + part)).close();
	}

	/** The song, the launcher, a free singing take in its race, and an audition take in the race the audition screen opens. */
	private Activity takes() throws Exception {
		File kar = App.kar(new File(Environment.getExternalStorageDirectory(), "k"), "Alba chiara.kar", "Re spi ri");
		SongSaver saver = new SongSaver(context);
		// The song's id is kept in the field so the audition screen below and the re-sing
		// assertions refer to the same row.
		song = saver.saveSongAndGetId("Alba chiara", kar.getAbsolutePath(), "k", 2, "", "");
		saver.close();
		Activity launcher = App.launch();
		CompetitionDao races = new CompetitionDao(context).open();
		// The free take gets a race of its own from insert(2) and song id -1.
		take(races.insert(2), -1, "libero", 5.25f); // as free singing stores its take
		// Opening the audition screen for the song inserts the race that the audition take must
		// belong to; App.idle() then lets that work finish before the races table is read.
		Robolectric.buildActivity(AuditionWithSelectorActivity.class, new Intent(context, AuditionWithSelectorActivity.class)
				.putExtra("com.wellalia.auditions.curr_brano_id", song)).setup();
		App.idle();
		Cursor all = races.queryAll();
		// The audition screen's race is taken to be the last row queryAll returns, so the take
		// lands in that race only while no other race is inserted after it.
		all.moveToLast();
		take(all.getLong(all.getColumnIndex("_id")), song, "Alba chiara prima", 7.5f);
		all.close();
		races.close();
		return launcher;
	}

	static RecordingDetailActivity open(RecordingsActivity recordings, String name) {
		// Paging to tab 2 first makes its fragment view exist, so the click below can find the row
		// text.
		App.page(recordings, RecordingsActivity.fragments, 2);
		assertTrue(App.click(RecordingsActivity.fragments.get(2).getView(), name));
		// The detail screen is started from the intent the click made the recordings screen send.
		return App.start(RecordingDetailActivity.class, shadowOf(recordings).getNextStartedActivity());
	}

	@Test
	public void takesInTheirTabsDetailPlayMelodyShareDelete() throws Exception {
		RecordingsActivity recordings = App.archive(takes(), 0, RecordingsActivity.class);
		// The rows show their date in this format, so the text is built from today's date to match
		// takes saved moments earlier.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertTrue(App.page(recordings, RecordingsActivity.fragments, 0).containsAll(Arrays.asList("libero", "5.25", today)));
		// Tab 0 lists the free take with its total and date, while tab 1 must not list the
		// audition take.
		assertFalse(App.page(recordings, RecordingsActivity.fragments, 1).contains("Alba chiara prima"));
		List<String> auditions = App.page(recordings, RecordingsActivity.fragments, 3);
		// Tab 3 shows the audition take with its total, date, contestant and song title, and never
		// the free take; the list is the failure message.
		assertTrue(auditions.toString(), auditions.containsAll(Arrays.asList("Alba chiara prima", "7.5", today, "you", "Alba chiara")));
		assertFalse(auditions.contains("libero"));

		RecordingDetailActivity detail = open(recordings, "Alba chiara prima");
		View screen = detail.getWindow().getDecorView();
		// Besides name and total, the detail screen shows the sung range stored by
		// updateRegistration.
		assertTrue(App.texts(screen).containsAll(Arrays.asList("Alba chiara prima", "7.5", "1000", "5000")));
		assertTrue(App.click(screen, "Play"));
		assertTrue(screen.findViewById(R.id.ButtonRegistrazioneStop).isEnabled());
		// Two seconds of main-looper time pass so the work Play scheduled can run before the next
		// button is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		App.idle();
		assertTrue(App.click(screen, "Melodia"));
		Intent melody = shadowOf(detail).getNextStartedActivity();
		// Melodia starts PitchViewerActivity with the orig WAV's path as its data.
		assertEquals(PitchViewerActivity.class.getName(), melody.getComponent().getClassName());
		assertEquals(orig.getAbsolutePath(), melody.getData().getPath());
		assertTrue(App.click(screen, "Ricanta"));
		Intent again = shadowOf(detail).getNextStartedActivity();
		// Ricanta restarts singing on the same song and range: song id, then 1000 and 5000 ms from
		// take().
		assertEquals(song, again.getLongExtra("com.wellalia.auditions.curr_brano_id", -1));
		assertEquals(1000, again.getLongExtra("com.wellalia.auditions.brano_inizio_ms", -1));
		assertEquals(5000, again.getLongExtra("com.wellalia.auditions.brano_fine_ms", -1));
		assertTrue(App.click(screen, "Condividi"));
		// Condividi starts a chooser; the wrapped intent in its EXTRA_INTENT carries the orig WAV
		// as EXTRA_STREAM.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(orig.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		assertTrue(App.click(screen, "Elimina"));
		App.clickInDialog("Rimuovi dall'archivio"); // unchecked: only the synth file goes
		// With both the archive and the orig options toggled, delete removes only the synth WAV:
		// orig stays and the row stays in tab 2.
		App.clickInDialog("Rimuovi _orig file");
		App.clickInDialog("delete");
		assertTrue(orig.exists());
		assertFalse(new File(orig.getParent(), "Alba chiara prima_synth.wav").exists());
		App.back(recordings, detail);
		assertTrue(App.page(recordings, RecordingsActivity.fragments, 2).contains("Alba chiara prima"));

		detail = open(recordings, "Alba chiara prima");
		assertTrue(App.click(detail.getWindow().getDecorView(), "Elimina"));
		// With the dialog's options left as they open, delete removes the archive row and the orig
		// WAV alike.
		App.clickInDialog("delete");
		App.back(recordings, detail);
		assertFalse(App.page(recordings, RecordingsActivity.fragments, 2).contains("Alba chiara prima"));
		assertFalse(orig.exists());
	}

	/** Two takes sung in one audition screen: deleting the first one's archive row leaves the second listed. */
	@Test
	public void aTakeOfAnAuditionIsDeletedAlone() throws Exception {
		AuditionTest.device();
		Brano song = AuditionTest.importKar("Alba chiara.kar");
		Robolectric.buildActivity(StartWithFBActivity.class).setup();
		// The audition needs the package archive loaded, so the test waits up to 10 s for the
		// registry's task to finish.
		assertTrue("archive loaded", AuditionTest.waitFor(10000, () -> PackageRegistry.loadStatus == AsyncTask.Status.FINISHED));
		AuditionWithSelectorActivity audition = AuditionTest.audition(song);
		ShadowDialog.getLatestDialog().dismiss(); // the audition's help page
		AuditionTest.take(audition, 2500);
		AuditionTest.resultDialog().closeDialog();
		assertTrue(App.clickInDialog("No")); // sing again, without a vote
		audition.findViewById(R.id.ButtonSwitchPlayRecordMode).performClick(); // still recording: take() switches again
		AuditionTest.take(audition, 2500);
		AuditionTest.resultDialog().closeDialog();
		RecordingsActivity recordings = App.archive(App.launch(), 0, RecordingsActivity.class);
		// Each of the two takes is a row in tab 3 showing the contestant "you", hence two
		// occurrences.
		assertEquals(2, Collections.frequency(App.page(recordings, RecordingsActivity.fragments, 3), "you"));
		assertTrue(App.click(RecordingsActivity.fragments.get(3).getView(), "you"));
		RecordingDetailActivity detail = App.start(RecordingDetailActivity.class, shadowOf(recordings).getNextStartedActivity());
		assertTrue(App.click(detail.getWindow().getDecorView(), "Elimina"));
		App.clickInDialog("delete"); // the archive row ticked
		App.back(recordings, detail);
		// A fresh launch rebuilds the tab from the database, so the count below reflects stored
		// rows rather than a list left on screen.
		recordings = App.archive(App.launch(), 0, RecordingsActivity.class); // listed again from the archive
		assertEquals(1, Collections.frequency(App.page(recordings, RecordingsActivity.fragments, 3), "you"));
	}

	/** "New recording" from the menu: free singing opens in place of the recordings screen. */
	@Test
	public void newRecordingFromTheMenu() throws Exception {
		RecordingsActivity recordings = App.archive(App.launch(), 0, RecordingsActivity.class);
		shadowOf(recordings).clickMenuItem(R.id.new_recording);
		App.idle();
		// Picking free singing in the menu's dialog must start CantoLiberoNoSecondsActivity and
		// finish the recordings screen.
		assertTrue(App.clickInDialog("new Canto Libero"));
		assertEquals(CantoLiberoNoSecondsActivity.class.getName(), shadowOf(recordings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(recordings.isFinishing());
	}

	@Test
	public void searchByTitleAndTheSongsOwnTakes() throws Exception {
		Activity launcher = takes();
		ActivityController<SearchResultsActivity> search = Robolectric.buildActivity(SearchResultsActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Alba")).setup();
		App.idle();
		View screen = search.get().getWindow().getDecorView();
		assertTrue(App.texts(screen).contains("Alba chiara prima"));
		assertFalse(App.texts(screen).contains("libero"));
		search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz")); // a second search, same screen
		App.idle();
		// After the second query the screen's texts are exactly the empty-list message and the
		// title, so no row from the first search remains.
		assertEquals("a search with no match lists nothing", Arrays.asList("Nessun elemento", "Risultati della ricerca"), App.texts(screen));

		SongsActivity songs = App.archive(launcher, 2, SongsActivity.class);
		App.page(songs, SongsActivity.fragments, 4);
		// Tab 4 of the songs archive lists songs in groups; expanding group 0 creates the row the
		// click below needs.
		App.views(SongsActivity.fragments.get(4).getView(), android.widget.ExpandableListView.class).get(0).expandGroup(0);
		App.idle();
		assertTrue(App.click(SongsActivity.fragments.get(4).getView(), "Alba chiara"));
		BranoDetailActivity detail = App.start(BranoDetailActivity.class, shadowOf(songs).getNextStartedActivity());
		List<String> shown = App.texts(detail.getWindow().getDecorView());
		int sung = shown.indexOf("Elimina brano") + 1; // times sung, then the averages: total, frequency, interval, holding
		// The song was sung once, so the count is 1 and the averages are that one take's: total
		// 7.5, then 6 and 7 as take() stored them, then 10.
		assertEquals(Arrays.asList("1", "7.5", "6", "7", "10"), shown.subList(sung, sung + 5));
		assertTrue(App.click(detail.getWindow().getDecorView(), "Registrazioni"));
		// Registrazioni opens the search results screen, limited to this song's takes, which must
		// list the audition take.
		SearchResultsActivity own = App.start(SearchResultsActivity.class, shadowOf(detail).getNextStartedActivity());
		assertTrue(App.texts(own.getWindow().getDecorView()).contains("Alba chiara prima"));
	}
}
