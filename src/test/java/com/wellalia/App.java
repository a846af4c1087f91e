package com.wellalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.*;
import android.widget.*;
import com.wellalia.activities.StartWithFBActivity;
import com.wellalia.auditionjury.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** Test support: the app started as its user starts it, its screens driven by what they show, .kar files made here. */
public final class App {

	/** AsyncTask bodies, run by idle() on the test thread, so a task has ended before the next step. */
	private static final List<Runnable> BACKGROUND = new ArrayList<Runnable>();

	/** The launcher, on a device with its storage mounted and no media decoder (every sound is an empty clip). */
	public static Activity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BACKGROUND.clear();
		ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
		return start(StartWithFBActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** "Archivio" on the start screen, then its item which (0 recordings, 1 festivals, 2 songs): the screen it opens. */
	public static <T extends Activity> T archive(Activity launcher, int which, Class<T> screen) {
		launcher.findViewById(R.id.ButtonGestioneBrani).performClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		return start(screen, shadowOf(launcher).getNextStartedActivity());
	}

	/** Opens the screen an intent names (failing when it names another). */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		if (intent.getComponent() != null && !intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(intent);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper and the queued AsyncTask bodies until neither has work left. */
	public static void idle() {
		do {
			ShadowLooper.idleMainLooper();
			while (!BACKGROUND.isEmpty()) BACKGROUND.remove(0).run();
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Selects tab i of a tabbed list screen: the texts its page shows. */
	public static List<String> page(ActionBarActivity screen, List<Fragment> pages, int i) {
		screen.getSupportActionBar().setSelectedNavigationItem(i);
		idle();
		return texts(pages.get(i).getView());
	}

	/** A screen opened for a result is closed: its result reaches the screen that opened it. */
	public static void back(Activity list, Activity detail) {
		detail.finish();
		shadowOf(list).receiveResult(new Intent(list, detail.getClass()), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		idle();
	}

	/** Taps what shows text under root: a list row, a check box, or else the button of the row that shows it. */
	public static boolean click(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
			for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int row = list.getPositionForView(v);
					list.performItemClick(v, row, list.getItemIdAtPosition(row));
					return true;
				}
				View button = v instanceof CompoundButton ? v : find(v, null);
				if (button != null) return button.performClick();
			}
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (click(((ViewGroup) root).getChildAt(i), text)) return true;
		}
		return false;
	}

	public static boolean clickInDialog(String text) {
		boolean done = click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		idle();
		return done;
	}

	/** The first view under v of the given type, or (type null) the first enabled one with a click listener. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type != null ? type.isInstance(v) : v.hasOnClickListeners() && v.isEnabled()) return (T) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** The texts shown under root, in screen order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}

	/** A karaoke file: 48 lyric text events (enough for the app to take it as a song with lyrics), one note each. */
	public static File kar(File dir, String name, String lyrics) throws IOException {
		ByteArrayOutputStream words = new ByteArrayOutputStream(), notes = new ByteArrayOutputStream();
		words.write(new byte[] {0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20}); // tempo
		String[] syllables = lyrics.split(" ");
		for (int i = 0; i < 48; i++) {
			byte[] text = ((i % syllables.length == 0 ? "/" : " ") + syllables[i % syllables.length]).getBytes(StandardCharsets.ISO_8859_1);
			words.write(new byte[] {(byte) (i == 0 ? 0 : 0x60), (byte) 0xFF, 0x01, (byte) text.length});
			words.write(text);
			notes.write(new byte[] {0, (byte) 0x90, (byte) (60 + i % 12), 100, 0x60, (byte) 0x80, (byte) (60 + i % 12), 0});
		}
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0, 0x60});
			for (ByteArrayOutputStream track : new ByteArrayOutputStream[] {words, notes}) {
				track.write(new byte[] {0, (byte) 0xFF, 0x2F, 0});
				int n = track.size();
				out.write(new byte[] {'M', 'T', 'r', 'k', (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
				track.writeTo(out);
			}
		}
		return file;
	}
}
