/*
 * Process-wide analysis settings held in mutable static fields, mostly as pairs of a default and
 * an active value. PreferencesLoader writes the active values from preferences and then calls
 * resetDefaults to refresh the derived ones.
 */
package com.wellalia.pro;

import com.wellalia.auditionjury.R;

public final class AnalysisParams {
    public static float penaltyDuration = 3.0f;
    public static float minDuration = 3.0f;
    public static float exclusionRatio = 6.0f;
    public static float exclusionLimit = 6.0f;
    public static int minSignal = 4;
    public static int minSignalLimit = 4;
    public static int noteCount = 4;
    public static int minNotesToStart = 3;
    public static int notesToStart = 3;
    public static float holdSeconds = 0.5f;
    public static float sampleRate = (float) AudioConfig.sampleRate;
    public static int stepCount = 3;
    public static int limit = 50;
    public static float threshold = 0.0f;
    /**
     * Start-screen themes with and without the festival purchase.
     */
    public static int fullThemeId = R.style.AppTheme;
    public static int baseThemeId = R.style.AppTheme;

    /**
     * Re-syncs the derived values: sampleRate is copied from AudioConfig and noteCount from
     * minSignalLimit, so call this after either of them changes; for example, loading
     * minSignalLimit 5 gives noteCount 5.
     */
    public static void resetDefaults() {
        sampleRate = (float) AudioConfig.sampleRate;
        noteCount = minSignalLimit;
    }
}
