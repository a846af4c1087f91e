package com.wellalia.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalia.utils.SoundPlayer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Steps shared by the start-screen and contest tests: a fresh start, song files made in code, taps, what shows. */
final class TestApp {

	/** As in a new process: no wait sound yet, each sound plays as an empty clip, the app's tasks run in turn. */
	static void freshProcess() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SoundPlayer.releaseLoop();
	}

	/** The launcher activity started as the app is started, with the intent's data. */
	static FestivalConfigurationActivity start(Intent intent) {
		FestivalConfigurationActivity activity = Robolectric.buildActivity(StartWithFBActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static FestivalConfigurationActivity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	static Intent next(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the named file or folder in a file chooser's list. */
	static void choose(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** A karaoke MIDI file of one tempo, one lyric and one note. */
	static File kar(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60, 'M', 'T', 'r', 'k',
				0, 0, 0, 26, 0, (byte) 0xFF, 0x51, 3, 7, (byte) 0xA1, 0x20, 0, (byte) 0xFF, 0x05, 3, 'L', 'a', 'a', 0,
				(byte) 0x90, 0x3C, 0x64, 0x60, (byte) 0x80, 0x3C, 0x40, 0, (byte) 0xFF, 0x2F, 0 });
		return file;
	}

	/** A .zip holding each given file under the entry name that follows it. */
	static File zip(File zip, Object... fileThenEntry) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < fileThenEntry.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) fileThenEntry[i + 1]));
				out.write(Files.readAllBytes(((File) fileThenEntry[i]).toPath()));
			}
		}
		return zip;
	}

	/** The looping wait sound, null while none was made. */
	static MediaPlayer waitSound() throws Exception {
		Field player = SoundPlayer.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(null);
	}

	/** The visible texts, each followed by '|'. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		for (View text : views(view, TextView.class)) {
			out.append(((TextView) text).getText()).append('|');
		}
		return out.toString();
	}

	static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/** The visible views of a type, in screen order. */
	static List<View> views(View view, Class<?> type) {
		List<View> out = new ArrayList<>();
		if (view.getVisibility() == View.VISIBLE) {
			if (type.isInstance(view)) {
				out.add(view);
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return out;
	}
}
