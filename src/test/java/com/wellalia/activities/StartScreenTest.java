/*
 * Tests the start screen by launching FestivalConfigurationActivity under Robolectric through the
 * static helpers of App. Those helpers launch the screen, click views, fetch the latest dialog,
 * read its texts and take the next started intent. Files are laid out in the emulated external
 * storage before each launch, so that choosers, scans and zip imports find them. Some checks read
 * static state: the progress dialog field of the activity, and the SoundPlayer media player
 * fetched by reflection. Other checks go through the song registry, help states and toasts.
 */
package com.wellalia.activities;

import static com.wellalia.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.database.PackageRegistry;
import com.wellalia.fragments.brani.SongsActivity;
import com.wellalia.fragments.festivals.FestivalsActivity;
import com.wellalia.fragments.recordings.RecordingsActivity;
import com.wellalia.pro.HelpManager;
import com.wellalia.utils.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The start screen's jobs, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	/**
	 * Root of the emulated external storage, where each test creates its folders, songs and wav
	 * files before the screen is launched.
	 */
	private final File storage = Environment.getExternalStorageDirectory();

	/** Six buttons; the archive loads under its progress dialog; empty-archive help, home tooltips, wait sound. */
	@Test
	public void launcherOpensTheStartScreen() throws Exception {
		FestivalConfigurationActivity a = launch();
		assertEquals(Arrays.asList("Audizione", "Festival", "Canto libero", "Archivio", "Condividi", "Altro"),
				texts(a.getWindow().getDecorView()).subList(0, 6));
		// The progress dialog must have been shown while the archive loaded and must already be
		// dismissed once launch returns.
		assertTrue(ShadowDialog.getShownDialogs().contains(FestivalConfigurationActivity.progressDialog));
		assertFalse(FestivalConfigurationActivity.progressDialog.isShowing());
		assertTrue(says(latest()).startsWith("L'archivio dei brani è vuoto.|"));
		// Launching the screen marks the home tooltips as seen; entry 9 of "Altro" later makes
		// them unseen again.
		assertFalse(HelpManager.getState(a, "help_key_home").isUnseen());
		// A null instance makes field read a static field, here the player that loops the wait
		// sound.
		MediaPlayer waitSound = field(SoundPlayer.class, null, "mediaPlayer");
		assertTrue(waitSound.isPlaying() && waitSound.isLooping());
	}

	/** A send chooser with the sharing title and text; the wait sound stops. */
	@Test
	public void shareSendsTheSharingText() throws Exception {
		FestivalConfigurationActivity a = launch();
		click(a.findViewById(R.id.ButtonShareApp));
		// The share button starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND
		// intent, so title and text are read from two different intents.
		Intent chooser = next(a);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Canta e fatti giudicare", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Prova anche tu a cantare e farti giudicare!", send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(App.<MediaPlayer>field(SoundPlayer.class, null, "mediaPlayer").isPlaying());
	}

	/** Each of the 11 entries of "Altro" does its job (entries 1 and 7 open the folder and the file chooser). */
	@Test
	public void otherFunctionsEntriesDoTheirJobs() throws Exception {
		new File(storage, "cartella").mkdirs();
		new File(storage, "voce.wav").createNewFile();
		FestivalConfigurationActivity a = launch();
		// The folder chooser's listing, joined with bars as says returns it, is the shared prefix
		// of both chooser outcomes below.
		String site = "http://karaoke-help.example/audition/", chooser = "Scegli una cartella|..|cartella|";
		String[] outcomes = { chooser + "Annulla|OK|", site + "altre-app", site + "consigli-per-scaricare-brani-karaoke",
				"Sblocca le funzioni|Sblocca tutte le funzioni|Sblocca|Chiudi|",
				"http://play.google.com/store/apps/details?id=com.wellalia.auditionjury", site + "riconoscimenti",
				chooser + "voce.wav|Annulla|OK|", "Invia un commento", "Aiutaci a tradurre" };
		// Entries 0 to 8 are checked by what they open; entries 9 and 10 have no shown result and
		// are checked by their effects below.
		for (int entry = 0; entry < outcomes.length; entry++) {
			assertEquals(outcomes[entry], outcome(a, entry));
		}
		outcome(a, 9);
		assertTrue(HelpManager.getState(a, "help_key_home").isUnseen());
		outcome(a, 10);
		assertTrue(a.isFinishing());
	}

	/** Taps an entry of "Altro": the page opened, the mail's subject, or what the dialog shown lists. */
	private static String outcome(FestivalConfigurationActivity a, int entry) {
		click(a.findViewById(R.id.ButtonAltroMenu));
		click(views(latest().getWindow().getDecorView(), Button.class).get(entry));
		Intent started = next(a);
		// When no activity was started, the entry opened a dialog, and its texts are the outcome.
		if (started == null) {
			return says(latest());
		}
		Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
		// A mail chooser wraps its send intent, which carries the subject; a page opens directly,
		// so its data string is the address.
		return send != null ? send.getStringExtra(Intent.EXTRA_SUBJECT) : started.getDataString();
	}

	/** The options menu scans a folder of two .kar files, opens the pitch viewer on a file, exits. */
	@Test
	public void optionsMenuScansAFolderAnalysesAFileAndExits() throws Exception {
		kar(new File(storage, "karaoke"), "uno.kar", "la");
		kar(new File(storage, "karaoke"), "due.kar", "la");
		File wav = new File(storage, "voce.wav");
		wav.createNewFile();
		FestivalConfigurationActivity a = launch();
		RoboMenu menu = new RoboMenu(a);
		// The RoboMenu is filled by the activity itself; items 0, 1 and 2 are the folder scan, the
		// pitch viewer and exit.
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.getItem(0));
		AlertDialog chooser = (AlertDialog) latest();
		choose(chooser.getListView(), "karaoke");
		click(chooser.getButton(DialogInterface.BUTTON_POSITIVE));
		// Both .kar files of the chosen folder land in one package named after that folder.
		assertEquals(2, PackageRegistry.findPackageByName("karaoke").getBranos().size());

		a.onOptionsItemSelected(menu.getItem(1));
		choose(((AlertDialog) latest()).getListView(), "voce.wav");
		Intent viewer = next(a);
		assertEquals(PitchViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Uri.fromFile(wav), viewer.getData());
		a.onOptionsItemSelected(menu.getItem(2));
		assertTrue(a.isFinishing());
	}

	/** Scanning: a .kar that is no MIDI is kept but reported; a second scan adds nothing; a folder without songs says so. */
	@Test
	public void scanReportsBadFilesAndEmptyFoldersAndAddsNoDuplicates() throws Exception {
		File folder = new File(storage, "misti");
		kar(folder, "buono.kar", "la");
		// Writes a file with a .kar name that holds plain text rather than MIDI.
		Files.write(new File(folder, "rotto.kar").toPath(), "non midi".getBytes());
		File empty = new File(storage, "vuota");
		empty.mkdirs();
		FestivalConfigurationActivity a = launch();
		for (int scan = 0; scan < 2; scan++) {
			// Calls the chooser's callback directly; idle runs the scan work that was posted. The
			// count stays at 2 after both scans, so the broken file is kept and the rescan adds no
			// duplicates.
			a.onFileSelected(folder);
			idle();
			assertEquals(2, PackageRegistry.countTracks());
		}
		assertEquals("Errore nella scansione di alcuni file", ShadowToast.getTextOfLatestToast());
		a.onFileSelected(empty);
		idle();
		assertEquals("Nessun file .kar o .mid trovato", ShadowToast.getTextOfLatestToast());
	}

	/** A .zip opened with the app is imported, so no help page; an entry leading outside is not written. */
	@Test
	public void zipOpenedWithTheAppIsImported() throws Exception {
		File source = new File(storage, "sorgente");
		File zip = zip(new File(storage, "brani.zip"), kar(source, "uno.kar", "la"), "uno.kar", kar(source, "due.kar", "la"),
				"due.kar", new File(source, "uno.kar"), "../fuori.kar");
		PackageManager apps = RuntimeEnvironment.getApplication().getPackageManager();
		Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip");
		assertEquals(1, apps.queryIntentActivities(open, 0).size());
		open.setDataAndType(Uri.parse("content://downloads/brani.zip"), "application/zip");
		assertTrue("a content:// zip is not offered: it would be read as a file", apps.queryIntentActivities(open, 0).isEmpty());
		launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
		// Only the two regular entries are counted, and there is no help dialog because the
		// archive is no longer empty.
		assertEquals(2, PackageRegistry.countTracks());
		assertFalse(latest() instanceof HelperDialog);
		assertFalse(new File(storage, "auditions/fuori.kar").exists());
	}

	/** "Archivio" offers the Recordings, Festivals and Songs screens. */
	@Test
	public void songArchiveChooserOpensEachScreen() {
		FestivalConfigurationActivity a = launch();
		Class<?>[] screens = { RecordingsActivity.class, FestivalsActivity.class, SongsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			click(a.findViewById(R.id.ButtonGestioneBrani));
			// Item i of the chooser must start screens[i] with the request code at the same index.
			shadowOf((AlertDialog) latest()).clickOnItem(i);
			IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(new int[] { 888, 889, 891 }[i], started.requestCode);
		}
	}
}
