/*
 * Runnable that pushes one analysed audio block to the pitch view. It passes the waveform and
 * pitch values, an mm:ss time elapsed since the activity's startTime, and a ratio taken from
 * YinPitchTracker.computeHopRatio.
 */
package com.wellalia.activities;

import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.views.PitchNoteView;

final class CantoLiberoPitchRunnable implements Runnable {
	private double[] waveform;
	private double[] pitches;
	private double averageAbsValue;
	private CantoLiberoNoSecondsActivity activity;

	CantoLiberoPitchRunnable(CantoLiberoNoSecondsActivity activity, double average, double[] waveform,
			double[] pitches) {
		this.activity = activity;
		this.averageAbsValue = average;
		this.waveform = waveform;
		this.pitches = pitches;
	}

	@Override
	public final void run() {
		((PitchNoteView) this.activity.pitchView).setWaveOrig(this.waveform);
		((PitchNoteView) this.activity.pitchView).setPitch(this.pitches);
		long pContestantElapsedTime = System.currentTimeMillis() - this.activity.startTime;
		// Example: 125000 ms gives 125 % 60 = 5 seconds and 2 minutes, shown as 02:05. Minutes
		// wrap at 60, so exactly one hour reads 00:00.
		int seconds = (int) ((pContestantElapsedTime / 1000) % 60);
		int minutes = (int) ((pContestantElapsedTime / (1000 * 60)) % 60);
		String displayTime = String.format("%02d:%02d", minutes, seconds);
		// The double result is truncated toward zero by the int cast.
		int ratio = (int) (YinPitchTracker.computeHopRatio(this.waveform));
		((PitchNoteView) this.activity.pitchView).update(ratio, displayTime);
	}
}
