package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.audio.wave.WavHeader;
import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.utils.Measurement;
import com.wellalia.utils.WavAudioUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's own static helpers (not part of appcompat; kept in the package the app's code names):
 * messages, storage, view helpers, pitch and array maths, tone resynthesis and the YIN front-end.
 */
public final class AppUtils {

	private AppUtils() {
	}

	// ---- messages and UI ----

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, int resId) {
		showMessage(context, context.getString(resId));
	}

	/** Error message, shown longer than a plain message. */
	public static void showError(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** Opens an address in the browser; addresses come without a scheme. */
	public static void openUrl(String url, Activity activity) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Window set-up, before the content view is set. */
	public static void hideTitle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Height in pixels for a score view: the screen height. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Shows a control panel. */
	public static void showPanel(View panel, Context context) {
		panel.setVisibility(View.VISIBLE);
		panel.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	/** Hides a control panel. */
	public static void hidePanel(View panel, Context context) {
		panel.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		panel.setVisibility(View.GONE);
	}

	public static Bitmap loadBitmap(int resId, View view) {
		return BitmapFactory.decodeResource(view.getResources(), resId);
	}

	/** File name of a picked file:// or content:// Uri, null when unknown. */
	public static String getFileName(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getLastPathSegment();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	// ---- system and storage ----

	/** External storage mounted and writable. */
	public static boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** True before API 8, which has no public Music folder. */
	public static boolean lacksMusicFolder() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	}

	/** Tooltips need API 11. */
	public static boolean canShowTooltips() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static File getExternalFile(String relativePath) {
		return new File(Environment.getExternalStorageDirectory(), relativePath);
	}

	/** Copies to the end of the input, then closes both streams. */
	public static void copyAndClose(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			in.close();
			out.close();
		}
	}

	public static boolean writeFile(String dir, String name, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// ---- pitch maths ----

	/** Cents from ref to freq, signed. */
	public static double centsFrom(double freq, double ref) {
		return 1200.0 * Math.log(freq / ref) / Math.log(2.0);
	}

	/** Size in cents of the interval between two frequencies. */
	public static double intervalCents(double f1, double f2) {
		return Math.abs(centsFrom(f2, f1));
	}

	/** For each value the nearest table entry: count is its index, value the distance. */
	public static Measurement[] nearestEntries(double[] values, double[] table) {
		Measurement[] result = new Measurement[values.length];
		for (int i = 0; i < values.length; i++) {
			int k = nearestIndex(values[i], table);
			result[i] = new Measurement();
			result[i].setCount(k);
			result[i].setValue(Math.abs(values[i] - table[k]));
		}
		return result;
	}

	/** Intervals in cents between consecutive frequencies. */
	public static double[] intervalsInCents(double[] freqs) {
		double[] cents = new double[Math.max(0, freqs.length - 1)];
		for (int i = 0; i < cents.length; i++) {
			cents[i] = intervalCents(freqs[i], freqs[i + 1]);
		}
		return cents;
	}

	/** Interval class within the two octaves of AuditionScorer.intervalNames. */
	public static int intervalClass(int semitones) {
		return semitones % 24;
	}

	/** Nearest element of series to value; getIndex() is its index. */
	public static Nearest nearest(double value, double[] series) {
		return new Nearest(nearestIndex(value, series));
	}

	public static final class Nearest {
		private final int index;

		Nearest(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	private static int nearestIndex(double value, double[] table) {
		int k = 0;
		for (int i = 1; i < table.length; i++) {
			if (Math.abs(value - table[i]) < Math.abs(value - table[k])) {
				k = i;
			}
		}
		return k;
	}

	// ---- arrays ----

	/** Index of the minimum. */
	public static int indexOfMin(double[] values) {
		int k = 0;
		for (int i = 1; i < values.length; i++) {
			if (values[i] < values[k]) {
				k = i;
			}
		}
		return k;
	}

	/** Index of the lowest positive frequency. */
	public static int indexOfLowestPositive(double[] freqs) {
		int k = -1;
		for (int i = 0; i < freqs.length; i++) {
			if (freqs[i] > 0 && (k < 0 || freqs[i] < freqs[k])) {
				k = i;
			}
		}
		return k < 0 ? indexOfMin(freqs) : k;
	}

	public static double[] toDoubles(Object[] boxed) {
		double[] values = new double[boxed.length];
		for (int i = 0; i < boxed.length; i++) {
			values[i] = ((Number) boxed[i]).doubleValue();
		}
		return values;
	}

	public static int[] toInts(Object[] boxed) {
		int[] values = new int[boxed.length];
		for (int i = 0; i < boxed.length; i++) {
			values[i] = ((Number) boxed[i]).intValue();
		}
		return values;
	}

	/** len values of src from start. */
	public static double[] copyOf(double[] src, int len, int start) {
		return Arrays.copyOfRange(src, start, start + len);
	}

	/** src[from..to], both ends included. */
	public static double[] copyInclusive(int from, int to, double[] src) {
		return Arrays.copyOfRange(src, from, to + 1);
	}

	public static double[] filled(int n, double fill) {
		double[] values = new double[n];
		Arrays.fill(values, fill);
		return values;
	}

	/** 1 when n is odd. */
	public static int oddBit(int n) {
		return n & 1;
	}

	// ---- audio ----

	/**
	 * A sine that follows the pitch contour: samplesPerValue samples per value, with the phase
	 * carried across values.
	 */
	public static double[] synthesizeTone(double[] freqs, double[] amps, int samplesPerValue, int sampleRate) {
		double[] out = new double[freqs.length * samplesPerValue];
		double phase = 0;
		for (int i = 0; i < freqs.length; i++) {
			double step = 2 * Math.PI * freqs[i] / sampleRate;
			for (int k = 0; k < samplesPerValue; k++) {
				out[i * samplesPerValue + k] = amps[i] * Math.sin(phase);
				phase += step;
			}
		}
		return out;
	}

	/** Splits a file length into consecutive {start, end} segments, both ends included. */
	public static ArrayList<long[]> splitIntoSegments(int frameSamples, int bandCount, long length) {
		ArrayList<long[]> segments = new ArrayList<long[]>();
		long size = (long) frameSamples * bandCount;
		for (long start = 0; start < length; start += size) {
			segments.add(new long[] { start, Math.min(start + size, length) - 1 });
		}
		return segments;
	}

	/** YIN pitch tracking of 16-bit PCM bytes. */
	public static YinPitchTracker trackPitch(byte[] pcm, WavHeader params) {
		YinPitchTracker tracker = new YinPitchTracker();
		tracker.estimatePitches(WavAudioUtils.bytesToSamples(pcm));
		return tracker;
	}
}
