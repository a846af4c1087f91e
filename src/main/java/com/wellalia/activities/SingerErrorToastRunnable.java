/*
 * Runnable that puts a message in the status text and passes a code to updateStatus.
 */
package com.wellalia.activities;

final class SingerErrorToastRunnable implements Runnable {
	private String text;
	private int code;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerErrorToastRunnable(SingerRecorderOnFileNoSecondsActivity activity, String message, int code) {
		this.activity = activity;
		this.text = message;
		this.code = code;
	}

	@Override
	public final void run() {
		this.activity.setStatusText(this.text);
		this.activity.updateStatus(this.code);
		// The text is also shown through AppUtils.showMessage, but only when a song is loaded and
		// its getType2() returns 6.
		if ((this.activity.song != null) && (this.activity.song.getType2() == 6)) {
			android.support.v7.app.AppUtils.showMessage(this.activity, this.text);
		}
	}
}
