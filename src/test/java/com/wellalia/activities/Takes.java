package com.wellalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ResultDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Test support for the singing jobs: the host's set-up, a stand-in microphone, a take sung from the launcher. */
public final class Takes {

	/** External storage mounted, that many free 4 kB blocks on it and on data, empty clips for the media player. */
	public static void prepareHost(int freeBlocks) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeBlocks, freeBlocks);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, freeBlocks, freeBlocks);
	}

	/**
	 * Opens free singing from the launcher's "Canto libero", its microphone singing {Hz, seconds} pairs
	 * (16-bit, 8 kHz; 0 Hz is silence), then silence.
	 */
	public static CantoLiberoNoSecondsActivity openFromLauncher(double... tones) {
		long[] sample = { 0 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i + 1 < offset + size; i += 2) {
					double t = sample[0]++ / 8000.0, start = 0, value = 0;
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
		StartWithFBActivity home = Robolectric.buildActivity(StartWithFBActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.ButtonCantolibero).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CantoLiberoNoSecondsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CantoLiberoNoSecondsActivity.class, next).setup().get();
	}

	/** Real time passes for the app's threads while the main looper, and its clock, follow. */
	public static void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/** Waits until the take holds that many seconds of audio, then stops it. */
	public static void stopAfter(CantoLiberoNoSecondsActivity activity, double seconds) throws Exception {
		waitFor(() -> activity.recorder != null && activity.recorder.getTimestamp() >= seconds, 20000);
		activity.stopButton.performClick();
	}

	/** The last dialog of that type still showing, or null. */
	public static <T extends Dialog> T shown(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = type.isInstance(d) && d.isShowing() ? type.cast(d) : found;
		}
		return found;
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

	/** Sings the tones in free singing, from the launcher, and returns the result dialog once shown. */
	public static ResultDialog sing(double... tones) throws Exception {
		prepareHost(100000);
		CantoLiberoNoSecondsActivity activity = openFromLauncher(tones);
		double seconds = 0;
		for (int i = 1; i < tones.length; i += 2) {
			seconds += tones[i];
		}
		activity.recordButton.performClick();
		stopAfter(activity, seconds);
		waitFor(() -> shown(ResultDialog.class) != null, 30000);
		return shown(ResultDialog.class);
	}
}
