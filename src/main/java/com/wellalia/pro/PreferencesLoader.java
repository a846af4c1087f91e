/*
 * Moves stored preference strings into the static audio, pitch-tracker and analysis settings, and
 * reads and writes the wait-sounds flag. loadAll parses each string preference as a number, using
 * the current default as the fallback. It then calls AnalysisParams.resetDefaults so the derived
 * values follow the new sample rate and signal limit. The single setters apply one value directly.
 */
package com.wellalia.pro;

import android.content.SharedPreferences;

import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.tasks.AudioSegmentTask;

public class PreferencesLoader {
    private static boolean waitSoundsEnabled = true;
    /**
     * Fallbacks captured once at class load, so later setter calls do not change them.
     */
    private static int defaultSampleRate = AudioConfig.defaultSampleRate;
    private static int defaultFrameLength = YinPitchTracker.getWindowMs();
    private static int defaultFrameSpace = YinPitchTracker.getHopMs();
    private static String TAG = PreferencesLoader.class.getSimpleName();

    public static boolean loadWaitSounds(SharedPreferences prefs) {
        boolean effetti = prefs.getBoolean("key_suoni_attesa", waitSoundsEnabled);
        String message = "prendo valore effetti " + effetti;
        return effetti;
    }

    public static void loadAll(SharedPreferences prefs) {
        // Values are stored as strings, so a non-numeric value makes Integer.valueOf or
        // Float.valueOf throw NumberFormatException.
        String sampleRate = prefs.getString("sample_rate", String.valueOf(defaultSampleRate));
        AudioConfig.setSampleRate(Integer.valueOf(sampleRate));
        YinPitchTracker.setWindowMs(Integer.valueOf(prefs.getString("yin_frame_length", String.valueOf(defaultFrameLength))));
        YinPitchTracker.setHopMs(Integer.valueOf(prefs.getString("yin_frame_space", String.valueOf(defaultFrameSpace))));
        AnalysisParams.minDuration = Float.valueOf(prefs.getString("KEY_RATIO_DI_SEGNALE_TOT_PER_PENALTY_DURATA", String.valueOf(AnalysisParams.penaltyDuration)));
        AnalysisParams.exclusionLimit = Float.valueOf(prefs.getString("KEY_RATIO_DI_SEGNALE_TOT_PER_ESCLUSIONE_ANALISI", String.valueOf(AnalysisParams.exclusionRatio)));
        AnalysisParams.minSignalLimit = Integer.valueOf(prefs.getString("KEY_sogliaminimalen", String.valueOf(AnalysisParams.minSignal)));
        // Must follow the minSignalLimit assignment above so that noteCount picks up the loaded
        // value.
        AnalysisParams.resetDefaults();
        AnalysisParams.notesToStart = Integer.valueOf(prefs.getString("KEY_NUMERO_MINIMO_NOTE_PER_INIZIARE_ELAB_RESULT", String.valueOf(AnalysisParams.minNotesToStart)));
        AnalysisParams.threshold = Float.valueOf(prefs.getString("KEY_MAX_SECONDI_PER_PONDERAZIONE_TENUTA", String.valueOf(AnalysisParams.holdSeconds)));
        // Defaults to true when the preference has never been set.
        setNarrowAnalysis(prefs.getBoolean("analisi_larga_stretta", true));
        AnalysisParams.resetDefaults();
        String message = "cambio parametri sr config:" + sampleRate + " audio sr: " + AudioConfig.sampleRate;
    }

    /**
     * commit writes synchronously before returning.
     */
    public static void saveWaitSounds(SharedPreferences.Editor prefs, boolean effetti) {
        prefs.putBoolean("key_suoni_attesa", effetti);
        prefs.commit();
        String message = "salvo valore " + effetti;
    }

    /**
     * Updates AudioConfig first; resetDefaults then copies the new rate into
     * AnalysisParams.sampleRate.
     */
    public static void setSampleRate(int sampleRate) {
        AudioConfig.setSampleRate(Integer.valueOf(sampleRate));
        AnalysisParams.resetDefaults();
    }

    public static void setFrameLength(int frameLength) {
        YinPitchTracker.setWindowMs(Integer.valueOf(frameLength));
    }

    public static void setFrameSpace(int frameSpace) {
        YinPitchTracker.setHopMs(Integer.valueOf(frameSpace));
    }

    public static void setNarrowAnalysis(boolean stretta) {
        AudioSegmentTask.simpleMode = stretta;
        String message = "salvo valore analisi stretta larga" + stretta;
    }
}
