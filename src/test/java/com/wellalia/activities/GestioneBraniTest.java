/*
 * Tests the song archive against a loopback HTTP server from the JDK's com.sun.net.httpserver. The
 * archive helper stores one song whose address points at that server, then launches the app and
 * starts the archive activity. The menu helper opens a row's context menu by long press and picks
 * an item. One test downloads the file, checks the saved bytes and then sings the song; the other
 * gets a 404, then deletes the song and its package and checks the database after a reload. Each
 * test creates the server before calling archive, because archive reads the server's port.
 */
package com.wellalia.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListView;
import com.sun.net.httpserver.HttpServer;
import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.database.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.net.*;
import java.nio.file.Files;

/** The song archive, opened by its own intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class GestioneBraniTest {

	/** Serves the archive's downloads on this machine; it knows only the files put in it. */
	private HttpServer server;

	/**
	 * Runs after every test and stops the server with zero seconds' delay.
	 */
	@After
	public void stop() {
		server.stop(0);
	}

	/** A song known by its address only, in the package "scaricati"; the archive screen. */
	private GestioneBraniActivity archive(String path) throws Exception {
		// The song is written straight to the database before the app starts, so App.launch and
		// the archive screen read it from there; its address is built from the server's actual
		// port.
		SongSaver saver = new SongSaver(RuntimeEnvironment.getApplication());
		saver.saveSong("Canzone remota", "", "scaricati", 2, "http://127.0.0.1:" + server.getAddress().getPort() + path, "");
		// The saver is closed before launching, so the app opens the database on its own.
		saver.close();
		App.launch();
		return App.start(GestioneBraniActivity.class, new Intent(RuntimeEnvironment.getApplication(), GestioneBraniActivity.class));
	}

	/** Long press on the row that shows row, then the context menu's item (false when the menu lacks it). */
	static boolean menu(GestioneBraniActivity archive, String row, String item) {
		// The archive's list is the first ExpandableListView in its window.
		ExpandableListView list = App.views(archive.getWindow().getDecorView(), ExpandableListView.class).get(0);
		// Every group is expanded so that song rows become list children; idle lets the list lay
		// them out before they are searched.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
		App.idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (App.texts(list.getChildAt(i)).contains(row)) {
				list.getChildAt(i).performLongClick();
				App.idle();
				// When the menu lacks the item it is dismissed and the search goes on to later
				// matching rows, so false means no row offered the item.
				if (App.clickInDialog(item)) return true;
				ShadowDialog.getLatestDialog().dismiss();
			}
		}
		return false;
	}

	@Test
	public void downloadsASongFromItsAddressThenSingsIt() throws Exception {
		// The bytes of a karaoke file written by App.kar become the server's response body.
		byte[] kar = Files.readAllBytes(App.kar(new File(Environment.getExternalStorageDirectory(), "srv"), "x.kar", "Lon ta no").toPath());
		// Port 0 lets the system pick a free port, which archive reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The handler sends status 200 with the exact body length, then the bytes, and closes the
		// exchange.
		server.createContext("/remota.kar", ex -> { ex.sendResponseHeaders(200, kar.length); ex.getResponseBody().write(kar); ex.close(); });
		server.start();
		GestioneBraniActivity archive = archive("/remota.kar");
		assertTrue(menu(archive, "Canzone remota", "Download brano"));
		assertEquals(archive.getString(R.string.file_creato_con_successo), ShadowToast.getTextOfLatestToast());
		// The file is stored under auditions/songs with the song's title and a .mid extension,
		// even though it was served as .kar.
		File saved = new File(Environment.getExternalStorageDirectory(), "auditions/songs/Canzone remota.mid");
		assertArrayEquals(kar, Files.readAllBytes(saved.toPath()));
		assertFalse("downloaded: no second download offered", menu(archive, "Canzone remota", "Download brano"));
		assertTrue(menu(archive, "Canzone remota", "Canta"));
		// The "Canta" item starts the audition screen with the song's database id as an extra.
		Intent sing = shadowOf(archive).getNextStartedActivity();
		assertEquals(AuditionWithSelectorActivity.class.getName(), sing.getComponent().getClassName());
		assertTrue(sing.getLongExtra("com.wellalia.auditions.curr_brano_id", -1) > 0);
	}

	@Test
	public void failedDownloadKeepsTheSongAndDeletionsLast() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// With no context registered, the server answers 404 for every path.
		server.start(); // every address answers 404
		GestioneBraniActivity archive = archive("/persa.kar");
		assertTrue(menu(archive, "Canzone remota", "Download brano"));
		assertEquals(archive.getString(R.string.status_file_not_saved), ShadowToast.getTextOfLatestToast());
		assertTrue("still to download", menu(archive, "Canzone remota", "Download brano"));
		assertTrue(menu(archive, "Canzone remota", "Elimina brano"));
		// After its only song is deleted, the package row shows a count of 0.
		assertTrue(menu(archive, "scaricati (0)", "Elimina pacchetto"));
		assertFalse(App.texts(archive.getWindow().getDecorView()).contains("scaricati (0)"));
		// Relaunching reloads the registry, so the package's absence is checked against the stored
		// data rather than the screen.
		App.launch(); // the archive is read again from the database
		assertNull(PackageRegistry.findPackageByName("scaricati"));
		SongDao songs = new SongDao(archive).open();
		assertEquals(0, songs.queryByExactTitle("Canzone remota").getCount());
		songs.close();
	}
}
