/*
 * Receives the video player's callbacks for the karaoke activity and turns each one into activity
 * state: the loading flag, which buttons are enabled, the recording session and the on-screen
 * message. The package-visible constructor takes an extra byte and forwards to the private one.
 */
package com.wellalia.activities;

import com.wellalia.utils.tooltip.HelpTooltips;

final class KaraokeVideoListener implements com.google.android.youtube.player.i {
	private KaraokeNoSecondWithSelectorActivity activity;

	private KaraokeVideoListener(KaraokeNoSecondWithSelectorActivity activity) {
		this.activity = activity;
	}

	KaraokeVideoListener(KaraokeNoSecondWithSelectorActivity activity, byte ignored) {
		this(activity);
	}

	// video loaded
	@Override
	public final void a() {
		this.activity.loading = false;
		KaraokeNoSecondWithSelectorActivity.refreshViews(activity);
		this.activity.setButtonsEnabled(true, false);
		this.activity.onVideoReady();
	}

	// video finished
	@Override
	public final void b() {
		KaraokeNoSecondWithSelectorActivity.refreshViews(activity);
		// When a session exists it is marked stopped before stop() is called. With no session,
		// only the views are refreshed and onVideoEnded runs.
		if (this.activity.session != null) {
			this.activity.session.setStopped(true);
			this.activity.session.stop();
		}
		this.activity.onVideoEnded();
	}

	@Override
	public final void c() {
		// All error handling is left to the activity.
		this.activity.handleVideoError();
	}

	// video started
	@Override
	public final void d() {
		this.activity.setButtonsEnabled(false, true);
	}

	// ad loaded
	@Override
	public final void e() {
		HelpTooltips.showYoutubeAdHelp(this.activity);
		// Replaces the current message with a single empty line.
		this.activity.showMessage(false, new String[] { "" });
		// The DEFAULT style is applied only if a player reference already exists.
		if (this.activity.player != null) {
			this.activity.player.a(com.google.android.youtube.player.j.DEFAULT);
		}
	}

	// video loading
	@Override
	public final void f() {
		this.activity.loading = true;
	}
}
