/*
 * Builds 1.25 s of seeded 16-bit mono PCM (220 Hz, then a faint-noise gap, then 330 Hz) and runs
 * it through AppUtils.trackPitch with a WAV header at the same rate. It then checks each frame's
 * pitch against the segment that frame lies in.
 */
package com.wellalia.auditionjury;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppUtils;

import com.audio.wave.WavHeader;
import com.wellalia.pro.AudioConfig;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sung take (220 Hz, a near-silent gap, 330 Hz) through the analysis front-end and native YIN. */
@RunWith(RobolectricTestRunner.class)
public class YinPitchTrackerTest {

	@Test
	public void tonesGiveTheirPitchAndSilenceIsUnvoiced() {
		int rate = AudioConfig.sampleRate;
		Random noise = new Random(7);
		byte[] pcm = new byte[rate * 5 / 4 * 2]; // 0.5 s at 220 Hz, 0.25 s of faint noise, 0.5 s at 330 Hz
		for (int i = 0; i < pcm.length / 2; i++) {
			double hz = i < rate / 2 ? 220 : i < rate * 3 / 4 ? 0 : 330;
			double v = hz == 0 ? 0.002 * noise.nextGaussian() : 0.6 * Math.sin(2 * Math.PI * hz * i / rate);
			// Writes the sample little-endian, low byte first: 0.6 of full scale is about 19660,
			// and the gap noise has a standard deviation of about 65.
			short s = (short) Math.round(v * Short.MAX_VALUE);
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		WavHeader header = new WavHeader();
		header.setSampleRate(rate);
		header.setDataSize(pcm.length);

		double[] pitches = AppUtils.trackPitch(pcm, header).getPitches();
		int hop = YinPitchTracker.getHopMs() * rate / 1000, window = YinPitchTracker.getWindowMs() * rate / 1000;
		int voiced = 0;
		for (int k = 0; k < pitches.length; k++) {
			int from = k * hop, to = from + window; // the samples of frame k
			// A frame that straddles a segment boundary gets -1 and is skipped, so only frames
			// wholly inside one tone or wholly inside the gap are checked.
			double expected = to <= rate / 2 ? 220 : from >= rate * 3 / 4 ? 330 : -1;
			if (from >= rate / 2 && to <= rate * 3 / 4) {
				assertEquals("frame " + k, 0, pitches[k], 0);
			} else if (expected > 0) {
				// Measures the error in cents, 1200·log2(found/expected), with a tolerance of 5:
				// for an expected 220 Hz, 221 Hz is about 7.9 cents and fails, while 220.5 Hz is
				// about 3.9 cents and passes.
				assertEquals("frame " + k, 0, 1200 * Math.log(pitches[k] / expected) / Math.log(2), 5);
				voiced++;
			}
		}
		assertEquals(96, voiced);
	}
}
