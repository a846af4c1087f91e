/*
 * Writes raw 16-bit samples to disk, saves them as WAV with WavAudioUtils, and reads the file back
 * with both javax.sound and the app's WaveFile reader. Header fields, bytes and rescaled samples
 * must match, and restoring settings from the file must set the app's sample rate.
 */
package com.wellalia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.audio.wave.WaveFile;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.PreferencesLoader;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A take saved as WAV (SaveDataTask's path) and opened again (PitchViewerActivity's path). */
public class WavAudioUtilsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void savedTakeReadsBackWithHeaderAndSamples() throws Exception {
		// The samples cover zero, the smallest steps either side of it, both ends of the range as
		// ±32767, and mixed values.
		short[] samples = { 0, 1, -1, 32767, -32767, 12345, -2468, 300 };
		byte[] raw = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			// Each sample is stored little-endian, low byte first: 300 becomes 44 then 1.
			raw[2 * i] = (byte) samples[i];
			raw[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		File take = dir.newFile("take.raw");
		Files.write(take.toPath(), raw);
		// The rate is set before saving so the header carries 22050, and the finally block resets
		// the settings so other tests start clean.
		PreferencesLoader.setSampleRate(22050);
		try {
			assertTrue(WavAudioUtils.saveWaveFile(take, "take", dir.getRoot()));
			File wav = new File(dir.getRoot(), "take.wav");
			// The file is a 44-byte PCM header followed by the raw bytes unchanged.
			assertEquals(44 + raw.length, wav.length());
			AudioFormat format = AudioSystem.getAudioFileFormat(wav).getFormat(); // a standard reader agrees
			assertEquals(22050f, format.getSampleRate(), 0f);
			assertEquals(2, format.getFrameSize());

			WaveFile read = new WaveFile(new FileInputStream(wav));
			assertEquals(22050, read.getHeader().getSampleRate());
			assertEquals(1, read.getHeader().getFrameCount()); // channels
			assertEquals(16, read.getHeader().getHopSize()); // bits
			assertEquals(raw.length, read.getHeader().getDataSize());
			assertArrayEquals(raw, read.getBytes());
			double[] back = WavAudioUtils.bytesToSamples(read.getBytes());
			for (int i = 0; i < samples.length; i++) {
				// bytesToSamples returns scaled doubles, so each must come back to its short after
				// multiplying by Short.MAX_VALUE and rounding, e.g. 12345.
				assertEquals(samples[i], Math.round(back[i] * Short.MAX_VALUE));
			}
			// Resetting first means the 22050 read afterwards can only come from the file's
			// header.
			WavAudioUtils.resetAudioSettings();
			WavAudioUtils.restoreAudioSettings(read); // the file's rate becomes the app's
			assertEquals(22050, AudioConfig.sampleRate);
		} finally {
			WavAudioUtils.resetAudioSettings();
		}
	}
}
