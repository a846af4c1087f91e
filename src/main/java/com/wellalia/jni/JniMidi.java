/*
 * Binds the native library audition_midi when the class is first initialised and exposes its MIDI
 * functions as static native methods; if the library can't be linked, the error is logged and the
 * process exits with status 1.
 */
package com.wellalia.jni;

import android.util.Log;

public class JniMidi {

	static {
		try {
			System.loadLibrary("audition_midi");
			Log.d("NativeTag", "MIdi native code library loaded.");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("NativeTag", "midi native code library failed to load." + ule);
			System.exit(1);
		}
	}

	public native static int midiInit();

	public native static boolean midiWrite(byte[] bytes);

	public native static boolean midiTranspose(int semitones);

	public native static boolean midiActivateReverb(boolean rev);

	public native static int midiRender(short[] data);

	/**
	 * Imposta il volume.
	 */
	public native static boolean midiSetVolume(int volumeVal);

	public native static boolean midiShutdown();

}
