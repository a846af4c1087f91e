/*
 * Plays short effects from a SoundPool keyed by raw resource id, and one looping background track
 * from a single MediaPlayer. All state is static and shared by every caller.
 */
package com.wellalia.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wellalia.auditionjury.R;

import java.util.HashMap;

/**
 * semplice gestione del suono di play
 *
 */
public class SoundPlayer {
    private static final String TAG = SoundPlayer.class.getSimpleName();
    private static SoundPool soundPool;
    private static MediaPlayer mediaPlayer;
    private static HashMap<Integer, Integer> soundIds;

    /**
     * Each call builds a new pool limited to two simultaneous streams. Loading is asynchronous, so
     * a sound played immediately afterwards may not be ready.
     */
    public static void loadSounds(Context context) {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>(6);
        soundIds.put(R.raw.roll, soundPool.load(context, R.raw.roll, 2));
        soundIds.put(R.raw.piatto, soundPool.load(context, R.raw.piatto, 2));
        soundIds.put(R.raw.boo, soundPool.load(context, R.raw.boo, 2));
        soundIds.put(R.raw.clap_sufficiente, soundPool.load(context, R.raw.clap_sufficiente, 2));
        soundIds.put(R.raw.clap_ottimo, soundPool.load(context, R.raw.clap_ottimo, 2));
        soundIds.put(R.raw.clap_massimo, soundPool.load(context, R.raw.clap_massimo, 2));
    }

    public static int playSound(Context context, int soundId) {
        if (soundPool == null || soundIds == null) loadSounds(context);
        // soundId must be one of the six resource ids loaded above, or the null lookup fails on
        // unboxing. The sound plays once at 0.7 volume on both sides at normal rate, and the call
        // returns the pool's stream id.
        return soundPool.play(soundIds.get(soundId), 0.7f, 0.7f, 1, 0, 1f);
    }

    /**
     * The player is created only once until releaseLoop runs. Later calls just restart it when it
     * is not already playing.
     */
    public static void playLoop(Context ctx) {
        // loading
        if(mediaPlayer == null) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(ctx, R.raw.loop1);
            }
            mediaPlayer.setLooping(true);
        }
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException ise) {

        }
    }

    public static void releaseLoop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            // a released player cannot be reused
            mediaPlayer = null;
        }
    }

    public static void pauseLoop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                // Rewinding after the pause makes the next playLoop start the loop from the
                // beginning.
                mediaPlayer.seekTo(0);
            } catch (Exception e) {}
        }

    }
}
