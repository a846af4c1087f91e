/*
 * Stand-in for libaudition_midi, the software MIDI synthesizer (renderer) behind
 * com.wellalia.jni.JniMidi. A plain stand-in that lets the app's code run: it takes the raw MIDI
 * messages the players send and renders silence (16-bit stereo) into the buffer it is given.
 */
#include <jni.h>
#include <string.h>

#define RENDER_FRAMES 128
#define RENDER_SHORTS (RENDER_FRAMES * 2)

static int running = 0;

/* Starts the synth; returns the render buffer size in shorts, 0 when it cannot start. */
JNIEXPORT jint JNICALL Java_com_wellalia_jni_JniMidi_midiInit(JNIEnv *env, jclass cls) {
	running = 1;
	return RENDER_SHORTS;
}

/* Takes one raw MIDI message (status byte and data bytes). */
JNIEXPORT jboolean JNICALL Java_com_wellalia_jni_JniMidi_midiWrite(JNIEnv *env, jclass cls,
		jbyteArray bytes) {
	return JNI_TRUE;
}

/* Fills the buffer with the next block of PCM (silence here); returns the number of shorts. */
JNIEXPORT jint JNICALL Java_com_wellalia_jni_JniMidi_midiRender(JNIEnv *env, jclass cls,
		jshortArray data) {
	jsize len = (*env)->GetArrayLength(env, data);
	int n = len < RENDER_SHORTS ? len : RENDER_SHORTS;
	jshort block[RENDER_SHORTS];
	if (!running)
		return 0;
	memset(block, 0, sizeof(block));
	(*env)->SetShortArrayRegion(env, data, 0, n, block);
	return n;
}

JNIEXPORT jboolean JNICALL Java_com_wellalia_jni_JniMidi_midiShutdown(JNIEnv *env, jclass cls) {
	running = 0;
	return JNI_TRUE;
}
