package com.wellalia.audio;

import com.wellalia.utils.WavAudioUtils;

/**
 * Peak absolute sample value of the recorded take, in the units of WavAudioUtils.bytesToSamples.
 * The recording path calls reset() when a take starts and update(buffer) for each buffer it
 * records; the synthesis normalises note volumes by it.
 */
public final class AmplitudeMeter {

	private static double referenceAmplitude = 0;

	private AmplitudeMeter() {
	}

	public static synchronized void reset() {
		referenceAmplitude = 0;
	}

	public static synchronized void update(byte[] pcm) {
		double[] samples = WavAudioUtils.bytesToSamples(pcm);
		if (samples == null) {
			return;
		}
		for (double s : samples) {
			referenceAmplitude = Math.max(referenceAmplitude, Math.abs(s));
		}
	}

	public static synchronized double getReferenceAmplitude() {
		return referenceAmplitude;
	}
}
