package com.wellalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.*;
import android.widget.*;
import com.wellalia.activities.CantoLiberoNoSecondsActivity;
import com.wellalia.activities.SingerRecorderOnFileNoSecondsActivity;
import com.wellalia.activities.StartWithFBActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ResultDialog;
import com.wellalia.engine.AudioSource;
import com.wellalia.pro.AudioConfig;
import com.wellalia.utils.SoundPlayer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

/** Test support: the app started as its user starts it, its screens driven by what they show, songs and takes made here. */
public final class App {

	/** AsyncTask bodies, queued from any thread and run by idle() on the test thread, so a task has ended before the
	 * next step; they belong to the application launch() started. */
	private static final Queue<Runnable> BACKGROUND = new ConcurrentLinkedQueue<>();
	private static Application queuedFor;

	/** As in a new process on a device with its storage mounted, no wait sound yet and no media decoder (every sound is
	 * an empty clip), AsyncTasks queued for idle(): the launcher, started with the intent. */
	public static StartWithFBActivity launch(Intent intent) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		free(100000);
		BACKGROUND.clear();
		queuedFor = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
		SoundPlayer.releaseLoop();
		return start(StartWithFBActivity.class, intent);
	}

	public static StartWithFBActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** That many free 4 kB blocks on the external storage and on data. */
	public static void free(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, blocks, blocks);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, blocks, blocks);
	}

	/** "Archivio" on the start screen, then its item which (0 recordings, 1 festivals, 2 songs): the screen it opens. */
	public static <T extends Activity> T archive(Activity launcher, int which, Class<T> screen) {
		click(launcher.findViewById(R.id.ButtonGestioneBrani));
		shadowOf((AlertDialog) latest()).clickOnItem(which);
		return start(screen, next(launcher));
	}

	/** Opens the screen an intent names (failing when it names another). */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		if (intent.getComponent() != null && !intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(intent);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Moves the main looper's clock on by ms, then runs the looper and the queued AsyncTask bodies until neither has work
	 * left. */
	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		if (queuedFor != RuntimeEnvironment.getApplication()) BACKGROUND.clear(); // left by another test
		do {
			ShadowLooper.idleMainLooper();
			for (Runnable task; (task = BACKGROUND.poll()) != null; ) task.run();
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	public static void idle() {
		idle(0);
	}

	public static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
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

	public static void click(View view) {
		view.performClick();
		idle();
	}

	public static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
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
				View button = v instanceof CompoundButton ? v
						: views(v, View.class).stream().filter(b -> b.hasOnClickListeners() && b.isEnabled()).findFirst().orElse(null);
				if (button != null) return button.performClick();
			}
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (click(((ViewGroup) root).getChildAt(i), text)) return true;
		}
		return false;
	}

	public static boolean clickInDialog(String text) {
		boolean done = click(latest().getWindow().getDecorView(), text);
		idle();
		return done;
	}

	/** Taps the named file or folder in a file chooser's list. */
	public static void choose(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The views of a type under root, in screen order, hidden ones (and what they hold) left out. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (root.getVisibility() != View.VISIBLE) return out;
		if (type.isInstance(root)) out.add(type.cast(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return out;
	}

	/** The texts shown under root, in screen order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		for (TextView text : views(root, TextView.class)) if (text.isShown()) out.add(text.getText().toString());
		return out;
	}

	/** The texts a dialog shows, each followed by '|'. */
	public static String says(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		for (String text : texts(dialog.getWindow().getDecorView())) out.append(text).append('|');
		return out.toString();
	}

	/** The texts a view draws. */
	public static List<String> drawnTexts(View view) {
		List<String> texts = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** The last dialog of that type still showing, or null. */
	public static <T extends Dialog> T shown(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) found = type.isInstance(d) && d.isShowing() ? type.cast(d) : found;
		return found;
	}

	/** The field name of owner (null: a static one), declared by type: the app's state as test code reads it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Real time passes for the app's threads while the main looper, and its clock, follow. */
	public static void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			idle(50);
		}
	}

	/** From now on the microphone sings {Hz, seconds} pairs (16-bit at the app's rate; 0 Hz is silence), then silence. */
	public static void microphone(double... tones) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long n; // samples so far

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i + 1 < offset + size; i += 2) {
					double t = n++ / (double) AudioConfig.sampleRate, start = 0, value = 0;
					for (int k = 0; k < tones.length; start += tones[k + 1], k += 2) {
						value = t >= start && t < start + tones[k + 1] ? 0.5 * Math.sin(2 * Math.PI * tones[k] * t) : value;
					}
					short s = (short) (value * 32767);
					data[i] = (byte) s;
					data[i + 1] = (byte) (s >> 8);
				}
				return size - size % 2;
			}
		});
	}

	/** The launcher's "Canto libero", its microphone singing the {Hz, seconds} pairs, then silence. */
	public static CantoLiberoNoSecondsActivity freeSinging(double... tones) {
		microphone(tones);
		StartWithFBActivity home = launch();
		click(home.findViewById(R.id.ButtonCantolibero));
		return start(CantoLiberoNoSecondsActivity.class, next(home));
	}

	/** Waits until the take holds that many seconds of audio, then stops it. */
	public static void stopAfter(CantoLiberoNoSecondsActivity activity, double seconds) throws Exception {
		waitFor(() -> {
			AudioSource take = field(SingerRecorderOnFileNoSecondsActivity.class, activity, "recorder");
			return take != null && take.getTimestamp() >= seconds;
		}, 20000);
		App.<View>field(SingerRecorderOnFileNoSecondsActivity.class, activity, "stopButton").performClick();
	}

	/** Sings the tones in free singing, from the launcher: the result dialog once shown. */
	public static ResultDialog sing(double... tones) throws Exception {
		CantoLiberoNoSecondsActivity activity = freeSinging(tones);
		double seconds = 0;
		for (int i = 1; i < tones.length; i += 2) seconds += tones[i];
		App.<View>field(SingerRecorderOnFileNoSecondsActivity.class, activity, "recordButton").performClick();
		stopAfter(activity, seconds);
		waitFor(() -> shown(ResultDialog.class) != null, 30000);
		return shown(ResultDialog.class);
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

	/** A .zip holding each given file under the entry name that follows it. */
	public static File zip(File zip, Object... fileThenEntry) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < fileThenEntry.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) fileThenEntry[i + 1]));
				out.write(Files.readAllBytes(((File) fileThenEntry[i]).toPath()));
			}
		}
		return zip;
	}
}
