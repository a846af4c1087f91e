/*
 * Thread that prepares the recorder and then starts the session, running both on itself rather
 * than on the caller's thread.
 */
package com.wellalia.activities;

final class SingerStartupThread extends Thread {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerStartupThread(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.prepareRecorder();
		this.activity.startSession();
	}
}
