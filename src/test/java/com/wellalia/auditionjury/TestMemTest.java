/*
 * Runs TestMemActivity under Robolectric until its label reads "Finito". Each round idles the main
 * looper and then sleeps 20 ms, and the test fails after 30 s. The first "Memory" log line must
 * report the memory class in bytes divided by the size of one frame, which is frameLength values
 * of eight bytes each. For example, 16 MB and a frameLength of 1024 give 16777216 / 8192 = 2048
 * spectra. The stop button must then release the spectra before the activity is torn down.
 */
package com.wellalia.auditionjury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.wellalia.pro.AudioConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The memory test fills the app's memory class with analysis frames, then says "Finito". */
@RunWith(RobolectricTestRunner.class)
public class TestMemTest {

	@Test
	public void runsToFinitoHavingFilledTheMemoryClass() throws Exception {
		ActivityController<TestMemActivity> c = Robolectric.buildActivity(TestMemActivity.class).setup();
		TestMemActivity a = c.get();
		TextView text = (TextView) a.findViewById(R.id.textViewPartecipante);
		for (long end = System.currentTimeMillis() + 30000; !"Finito".contentEquals(text.getText()); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) fail("no Finito");
			shadowOf(Looper.getMainLooper()).idle();
		}
		// getMemoryClass is in megabytes, so it is scaled to bytes with long arithmetic to avoid
		// int overflow.
		long memoryClass = ((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024L * 1024L;
		String kept = ShadowLog.getLogsForTag("Memory").get(0).msg;
		assertEquals(memoryClass / (AudioConfig.frameLength * 8L) + " spettri da " + AudioConfig.frameLength,
				kept.substring(0, kept.indexOf(" in ")));

		// Stopping sets the spectra field to null, which frees the filled memory before pause,
		// stop and destroy run.
		a.findViewById(R.id.ButtonStopMemTest).performClick();
		assertNull(a.spectra);
		c.pause().stop().destroy();
	}
}
