// Stand-in for the YouTube Android Player API's player state listener (obfuscated `i`, the
// PlayerStateChangeListener, with its callbacks' arguments removed).
package com.google.android.youtube.player;

public interface i {

	/** The video is loaded. */
	void a();

	/** The video played to its end. */
	void b();

	/** The video cannot be played. */
	void c();

	/** The video started playing. */
	void d();

	/** An ad started playing. */
	void e();

	/** The video is loading. */
	void f();
}
