// Stand-in for the YouTube Android Player API's player (obfuscated `e`, the YouTubePlayer). It shows no
// video: a cued video is only an id and a length in ms given by the app. It keeps the play state and
// position (time runs on SystemClock.uptimeMillis while playing) and tells its state listener, on the
// main thread, as a player does: loading, loaded, started, ended. After release (`a()`) the other
// calls throw IllegalStateException.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class e {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ended = new Runnable() {
		@Override
		public void run() {
			positionMs = durationMs;
			startedAt = -1;
			if (listener != null) listener.b();
		}
	};

	private i listener;
	private j style = j.DEFAULT;
	private String videoId;
	private int durationMs;
	private int positionMs;
	/** Uptime at which playing last started from positionMs; -1 while not playing. */
	private long startedAt = -1;
	private boolean released;

	public void setPlayerStateChangeListener(i listener) {
		this.listener = listener;
	}

	/** Cues a video without playing it: the listener hears loading, then loaded. */
	public void cueVideo(String videoId, int durationMs) {
		checkNotReleased();
		handler.removeCallbacks(ended);
		this.videoId = videoId;
		this.durationMs = durationMs;
		positionMs = 0;
		startedAt = -1;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.f();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.a();
			}
		});
	}

	/** Play. */
	public void b() {
		checkNotReleased();
		if (videoId == null || startedAt >= 0) return;
		if (positionMs >= durationMs) positionMs = 0;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(ended, durationMs - positionMs);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.d();
			}
		});
	}

	/** Pause. */
	public void c() {
		checkNotReleased();
		if (startedAt < 0) return;
		positionMs = e();
		startedAt = -1;
		handler.removeCallbacks(ended);
	}

	/** Is playing. */
	public boolean d() {
		checkNotReleased();
		return startedAt >= 0;
	}

	/** Current position in ms. */
	public int e() {
		checkNotReleased();
		if (startedAt < 0) return positionMs;
		return (int) Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - startedAt);
	}

	/** Duration in ms. */
	public int f() {
		checkNotReleased();
		return durationMs;
	}

	/** Seek to a position in ms; a playing video goes on playing from there. */
	public void a(int ms) {
		checkNotReleased();
		boolean playing = startedAt >= 0;
		positionMs = Math.max(0, Math.min(durationMs, ms));
		if (playing) {
			startedAt = SystemClock.uptimeMillis();
			handler.removeCallbacks(ended);
			handler.postDelayed(ended, durationMs - positionMs);
		}
	}

	/** Set the player style. */
	public void a(j style) {
		checkNotReleased();
		this.style = style;
	}

	/** Release; releasing again does nothing. */
	public void a() {
		handler.removeCallbacksAndMessages(null);
		startedAt = -1;
		released = true;
	}

	private void checkNotReleased() {
		if (released) throw new IllegalStateException("This YouTube player has been released");
	}
}
