/*
 * Covers the songs screen end to end. Karaoke files are written to external storage with App.kar
 * and imported through the "+" menu by directory scan, browsing, the media gallery or a zip. They
 * are then checked through the tabs, the song detail screen and search. The helpers open a tab
 * with its package groups expanded, open a song's detail activity from a tab, pick a menu item and
 * its chooser entries, and accept the latest confirmation dialog. Tabs are addressed by index: 0
 * lists the rated songs, 3 the files imported one by one, and 4 the packages with their songs.
 */
package com.wellalia.fragments.brani;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.View;
import android.widget.*;
import com.wellalia.App;
import com.wellalia.activities.AuditionWithSelectorActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.database.SongSaver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.zip.*;

/** The song library, import from files, search: the songs screen from the start screen's "Archivio". */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

	/** The rows of tab i, packages expanded. */
	static List<String> tab(SongsActivity songs, int i) {
		// Pages to the tab first so its fragment has a view; paging a second time after expanding
		// returns rows that include each group's children.
		App.page(songs, SongsActivity.fragments, i);
		for (ExpandableListView packages : App.views(SongsActivity.fragments.get(i).getView(), ExpandableListView.class)) {
			for (int g = 0; g < packages.getExpandableListAdapter().getGroupCount(); g++) packages.expandGroup(g);
		}
		return App.page(songs, SongsActivity.fragments, i);
	}

	static BranoDetailActivity open(SongsActivity songs, int tab, String title) {
		tab(songs, tab);
		assertTrue(App.click(SongsActivity.fragments.get(tab).getView(), title));
		// Tapping the row only starts the detail activity by intent, so it is built from that
		// intent here to let the test drive it.
		return App.start(BranoDetailActivity.class, shadowOf(songs).getNextStartedActivity());
	}

	/** The "+" menu, one of its items, then the entries to tap in the chooser it opens. */
	static void newSong(SongsActivity songs, int item, String... entries) {
		shadowOf(songs).clickMenuItem(R.id.new_song);
		// Idling the looper lets the menu's dialog appear before its item is clicked.
		App.idle();
		assertTrue(App.clickInDialog(songs.getString(item)));
		// Each entry goes one level deeper in the chooser, e.g. the folder "single" and then the
		// file in it; an entry that can't be found fails with its name.
		for (String entry : entries) assertTrue(entry, App.clickInDialog(entry));
	}

	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	@Test
	public void importBrowsePlayRateCopyDeleteSing() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		App.kar(new File(root, "karaoke"), "Alba chiara.kar", "Re spi ri la stes sa a ria");
		App.kar(new File(root, "karaoke"), "Notte stellata.kar", "Ste lle nel cie lo");
		App.kar(new File(root, "single"), "Vento forte.kar", "Sof fia il ven to");
		SongsActivity songs = App.archive(App.launch(), 2, SongsActivity.class);
		newSong(songs, R.string.scan_a_directory, "karaoke");
		confirm();
		newSong(songs, R.string.browse_directories, "single", "Vento forte.kar");
		// A scanned folder becomes a package row with its song count in brackets, followed by its
		// songs.
		assertTrue(tab(songs, 4).containsAll(Arrays.asList("karaoke (2)", "Alba chiara", "Notte stellata")));
		assertEquals("the file tab shows the file just imported, by its name", "Vento forte.kar", tab(songs, 3).get(0));

		BranoDetailActivity detail = open(songs, 4, "Alba chiara");
		View screen = detail.getWindow().getDecorView();
		assertTrue(((TextView) screen.findViewById(R.id.textSong)).getText().toString().contains("Re spi ri la stes sa a ria"));
		// The short test file lasts about 1.2 s, which shows as 0.02 min.
		assertEquals("0.02 min.", ((TextView) screen.findViewById(R.id.durata)).getText().toString());
		assertTrue(App.click(screen, "Play"));
		assertTrue(screen.findViewById(R.id.ButtonRegistrazioneStop).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the preview plays to its end
		App.idle();
		// When the preview has played to its end, play is enabled again.
		assertTrue(screen.findViewById(R.id.ButtonRegistrazioneStartPlay).isEnabled());
		assertTrue(App.click(screen, "Copia testo"));
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Re spi ri"));
		assertTrue(App.click(screen, "Condividi testo"));
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Re spi ri"));
		RatingBar stars = screen.findViewById(R.id.ratingDetailSong);
		stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true); // the user taps the fourth star
		App.back(songs, detail);
		// Four stars put the song on tab 0.
		assertTrue(tab(songs, 0).contains("Alba chiara"));

		detail = open(songs, 0, "Alba chiara");
		assertTrue(App.click(detail.getWindow().getDecorView(), "Elimina brano"));
		assertEquals("from favourites a song is not deleted", "Per eliminare da preferiti vota 0 stelle", ShadowToast.getTextOfLatestToast());
		App.back(songs, detail);
		detail = open(songs, 4, "Alba chiara");
		// From the package tab, deletion asks for confirmation; once confirmed, the song is gone
		// from all five tabs.
		assertTrue(App.click(detail.getWindow().getDecorView(), "Elimina brano"));
		confirm();
		App.back(songs, detail);
		for (int i = 0; i < 5; i++) assertFalse(tab(songs, i).contains("Alba chiara"));

		detail = open(songs, 4, "Notte stellata");
		assertTrue(App.click(detail.getWindow().getDecorView(), "Canta"));
		assertEquals(AuditionWithSelectorActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		App.back(songs, detail);
		assertTrue(songs.isFinishing());
		assertEquals("the start screen reopens the songs after singing", 892, shadowOf(songs).getResultCode());
	}

	/** The media gallery (request 1234): the audio file picked there comes back as a song of the file tab. */
	@Test
	public void galleryPickIsImported() throws Exception {
		// The .mid file written here is the one the gallery hands back below.
		File song = App.kar(new File(Environment.getExternalStorageDirectory(), "music"), "Galleria.mid", "la la");
		SongsActivity songs = App.archive(App.launch(), 2, SongsActivity.class);
		newSong(songs, R.string.from_media_gallery);
		ShadowActivity.IntentForResult pick = shadowOf(songs).getNextStartedActivityForResult();
		assertEquals(1234, pick.requestCode);
		// The picker returns the file's URI as its data; the screen imports it, and it becomes the
		// first row of the file tab.
		shadowOf(songs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(song)));
		App.idle();
		assertEquals("Galleria.mid", tab(songs, 3).get(0));
	}

	@Test
	public void zipWithoutFolderEntriesKeepsTheSongsAndTellsOfABrokenOne() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// The archive has file entries only, with no folder entries, so the Canzoni package must
		// come from the entry paths.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "canzoni.zip")));
		for (String name : new String[] {"Uno.kar", "Due.mid", "Rotto.kar", "leggimi.txt"}) {
			zip.putNextEntry(new ZipEntry("Canzoni/" + name));
			// Only Uno and Due get real song bytes; Rotto.kar holds plain text, and leggimi.txt is
			// not a song.
			boolean song = name.startsWith("Uno") || name.startsWith("Due");
			zip.write(song ? Files.readAllBytes(App.kar(new File(root, "made"), name, "la la").toPath()) : "non un brano".getBytes());
		}
		zip.close();
		SongsActivity songs = App.archive(App.launch(), 2, SongsActivity.class);
		newSong(songs, R.string.scan_a_directory, "canzoni.zip");
		// Rotto is still listed and counted with the two good songs although it can't be parsed,
		// the text file is not counted, and a toast reports the scan error.
		assertEquals(Arrays.asList("Canzoni (3)", "Due", "Uno", "Rotto"), tab(songs, 4));
		assertEquals("Errore nella scansione di alcuni file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zipCutShortKeepsItsSongsAndTellsOfTheError() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("Canzoni/Uno.kar"));
		zip.write(Files.readAllBytes(App.kar(new File(root, "made"), "Uno.kar", "la la").toPath()));
		zip.putNextEntry(new ZipEntry("Canzoni/leggimi.txt"));
		Random text = new Random(1);
		// 4000 seeded random letters compress poorly, so the 1000 bytes cut from the end below
		// fall in this entry and in the archive's directory, leaving Uno.kar whole.
		for (int i = 0; i < 4000; i++) zip.write('a' + text.nextInt(26));
		zip.close();
		byte[] whole = bytes.toByteArray();
		Files.write(new File(root, "canzoni.zip").toPath(), Arrays.copyOf(whole, whole.length - 1000)); // a download cut short
		SongsActivity songs = App.archive(App.launch(), 2, SongsActivity.class);
		newSong(songs, R.string.scan_a_directory, "canzoni.zip");
		// The song read before the cut survives the truncated archive, and the error toast is
		// still shown.
		assertEquals(Arrays.asList("Canzoni (1)", "Uno"), tab(songs, 4));
		assertEquals("Errore nella scansione di alcuni file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsByTitleWordAgainOnTheSameScreen() {
		SongSaver saver = new SongSaver(RuntimeEnvironment.getApplication());
		// Stores the songs directly through SongSaver, so this test depends on no import.
		saver.saveSong("Notte stellata", "/sd/notte.kar", "karaoke", 2, "", "");
		saver.saveSong("Alba chiara", "/sd/alba.kar", "karaoke", 2, "", "");
		saver.close();
		App.launch();
		ActivityController<SearchResultsActivity> search = Robolectric.buildActivity(SearchResultsActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "stell")).setup();
		App.idle();
		View screen = search.get().getWindow().getDecorView();
		assertTrue(App.texts(screen).contains("Notte stellata"));
		assertFalse(App.texts(screen).contains("Alba chiara"));
		assertTrue(App.click(screen, "Notte stellata"));
		assertEquals(BranoDetailActivity.class.getName(), shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
		// newIntent sends a second query to the same activity, and its results must replace the
		// first ones rather than add to them.
		search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "chiara")); // a second search, same screen
		App.idle();
		assertTrue(App.texts(screen).contains("Alba chiara"));
		assertFalse(App.texts(screen).contains("Notte stellata"));
	}
}
