package com.wellalia.auditionjury;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellalia.activities.PreferenceHolder;
import com.wellalia.jni.jniGslWrapper;
import com.wellalia.pro.AnalysisParams;
import com.wellalia.pro.AudioConfig;
import com.wellalia.tasks.IndiciPrimenote;
import com.wellalia.utils.Measurement;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keep track of the values of interest about the score.
 *
 */
@SuppressWarnings("serial")
public class AuditionScorer implements PreferenceHolder, Serializable {
    /**
     * The tag.
     */
    private static String TAG = AuditionScorer.class.getSimpleName();
    /**
     * The score obtained from the cents deviations of the notes.
     */
    private float frequencyScore;
    /**
     * The score obtained from intervals between notes.
     */
    private float intervalScore;

    /**
     * The score for how steadily the notes are held, from their standard deviations.
     */
    private float tenutaScore;
    /**
     * The total score.
     */
    private float finalScore;
    /**
     * The cents deviation of each note from the nearest MIDI note.
     */
    private double[] centsDeviations;
    /**
     * The name of the nearest MIDI note for each note.
     */
    private String[] noteNames;
    /**
     * The intervals between the notes, matched against the reference interval cents.
     */
    private Measurement[] intervals;
    /**
     * The intervals in cents between each note found.
     */
    private double[] intervalCents;
    /**
     * The labels of the intervals.
     */
    public static final String[] intervalNames = new String[]{"1", "2m", "2", "3m", "3M", "4", "5d", "5", "5#", "6", "7m", "7", "7+", "8", "9b", "9", "9#", "10", "11", "11#", "12", "13m", "13", "13#"};
    /**
     * Note notations.
     */
    private static String[][] noteNames2 = new String[][]{
            {"Do", "Reb", "Re", "Mib", "Mi", "Fa", "Solb", "Sol", "Lab", "La", "Sib", "Si"},
            {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"}
    };
    /**
     * Indices from 0 to 127 with midi frequencies.
     */
    public static final double[] midiFrequencies = new double[128];
    /**
     * Cents distance of each midi frequency from the frequency of midi note 0.
     */
    private static double[] centsFromBase = new double[128];
    /**
     * Indicizzati con un intero, forniscono un'etichetta per la nota corrispondente.
     */
    public static final String[][] noteLabels = new String[2][128];

    static {
        // Builds the 128-entry tables. j walks the 12 note names and k is the octave number, which
        // goes up after each "Si"/"B". So index 0 is "Do-1"/"C-1", index 60 is "C4" and index 69
        // (440 Hz) is "A4".
        int j = 0;
        int k = -1;
        for (int i = 0; i < 128; i++) {

            // Equal-tempered pitch with index 9 at 13.75 Hz. For example, i = 69 gives 13.75 * 2^5
            // = 440.
            midiFrequencies[i] = 13.75 * Math.pow(2, (i - 9) / 12.0);
            noteLabels[0][i] = noteNames2[0][j] + k;
            noteLabels[1][i] = noteNames2[1][j] + k;
            centsFromBase[i] = android.support.v7.app.AppUtils.centsFrom(midiFrequencies[i], midiFrequencies[0]);
            if (j < 11)
                j += 1;
            else {
                k += 1;
                j = 0;
            }

        }

    }


    /**
     * Penalty when the total duration of the notes is too short.
     */
    private int durationPenalty;
    /**
     * Penalty when the average duration of the notes is too short.
     */
    private int averageDurationPenalty;
    /**
     * The minimum frequency detected.
     */
    private double minFreq;
    /**
     * The maximum frequency detected.
     */
    private double maxFreq;
    /**
     * The note name of the minimum frequency.
     */
    private String minNote;
    /**
     * The note name of the maximum frequency.
     */
    private String maxNote;
    /**
     * Bonus for the range of frequencies sung by the singer.
     */
    private float rangeScore;
    /**
     * Bonus for the number of different notes.
     */
    private float monotonyScore;
    /**
     * Boolean flag: if the signal is excluded because too short.
     */
    private boolean excluded;
    /**
     * The category for each interval.
     */
    private static int[] intervalCategories;
    /**
     * The computed categories for the cents deviations.
     */
    private static int[] centsCategories;
    /**
     * The computed categories for tenuta note.
     */
    private static int[] tenutaCategories;


    /**
     * Interpolate between two references and two scores.
     *
     * @param scoreMin the score at centsMin.
     * @param scoreMax the score at centsMax.
     * @param centsMin the lower reference.
     * @param centsMax the upper reference.
     * @param centsDev the value to map.
     * @return the interpolation.
     */
    public static float interpolate(float scoreMin, float scoreMax, float centsMin, float centsMax, float centsDev) {
        // Linear map of centsDev from [centsMin, centsMax] onto [scoreMin, scoreMax]. Values
        // outside the range are extrapolated, not clamped. centsMin and centsMax must differ.
        // Example: interpolate(0, 10, -7.2, 7.2, 0) = 5.
        return ((centsDev - centsMin) * (scoreMax - scoreMin)) / (centsMax - centsMin) + scoreMin;
    }

    /**
     * Workhorse here: calculates all the measurements need for the scores.
     *
     * @param freqfinali the frequencies of the notes found.
     * @param stdfinali  the standard deviations found along the notes.
     * @param notes      the start and end indices of the notes.
     * @param lenValori  the length of the signal, in samples.
     * @param niter      the number of samples per index.
     * @param energy     the computed energy.
     * @throws Exception if the values cannot be analyzed.
     */
    public final void analyze(double[] freqfinali, double[] stdfinali, ArrayList<IndiciPrimenote> notes,
                              int lenValori, int niter, double[] energy) throws Exception {
        // Fills every score and summary field of this instance and replaces the shared static
        // category arrays, so the last call wins for all instances. freqfinali, stdfinali and
        // energy must be non-empty. notes needs at least one entry per stdfinali value and must
        // not be empty.
        String TAG = AuditionScorer.TAG;
        final String limite = "" + AnalysisParams.minSignalLimit;
        String msg = "prendo valori da pref sogliamin" + limite;

        final String Durata = "" + AnalysisParams.noteCount;
        msg = "prendo valori da pref durata min note per elab result: " + Durata;
        TAG = AuditionScorer.TAG;

        if (freqfinali == null)
            throw new Exception("freqfinali null");
        else {
            if (freqfinali.length > 0) {

            } else
                throw new Exception("freqfinali <= 0");

        }
        if (stdfinali == null)
            throw new Exception("stdfinali null");
        else {
            if (stdfinali.length > 0) {

            } else
                throw new Exception("stdfinali <= 0");

        }
        if (energy.length <= 0)
            throw new Exception("energy <= 0");
        final Measurement[] tempo;


        // Each getCount() is used as an index into midiFrequencies and noteLabels, so it must lie
        // in 0..127. There must be at least one entry per frequency.
        tempo = android.support.v7.app.AppUtils.nearestEntries(freqfinali, midiFrequencies);

        TAG = AuditionScorer.TAG;

        for (int i = 0; i < tempo.length; i++) {
            TAG = AuditionScorer.TAG;
            msg = "val: " + tempo[i].getValue() + " indice:" + tempo[i].getCount() + " nota: " + noteLabels[0][tempo[i].getCount()] + " valore nota: " + freqfinali[i] + " valore midi: " + midiFrequencies[tempo[i].getCount()];

        }

        intervalCents = android.support.v7.app.AppUtils.intervalsInCents(freqfinali);
        // Must be allocated before scoreIntervals, which writes one category per interval into it.
        AuditionScorer.intervalCategories = new int[intervalCents.length];
        intervals = android.support.v7.app.AppUtils.nearestEntries(intervalCents, centsFromBase);

        TAG = AuditionScorer.TAG;

        for (int z = 0; z < intervals.length; z++) {
            int classi = intervals[z].getCount();
            classi = android.support.v7.app.AppUtils.intervalClass(classi);
            TAG = AuditionScorer.TAG;
            msg = "intervallo corretto: " + z + " " + centsFromBase[classi] + " " + classi + " " + intervalNames[classi] + " intervallo fatto in cents: " + intervalCents[z];
        }
        centsDeviations = new double[freqfinali.length];
        noteNames = new String[freqfinali.length];
        int index = 0;
        // Must be allocated before scoreFrequencies, which writes one category per note into it.
        AuditionScorer.centsCategories = new int[freqfinali.length];
        for (double nota : freqfinali) {

            centsDeviations[index] = android.support.v7.app.AppUtils.centsFrom(nota, midiFrequencies[tempo[index].getCount()]);
            noteNames[index] = noteLabels[0][tempo[index].getCount()];
            TAG = AuditionScorer.TAG;
            msg = "diff in cents tra nota reale e nota giusta: " + nota + " " + midiFrequencies[tempo[index].getCount()] + " :" + centsDeviations[index];
            index += 1;
        }

        final float benchfreq = scoreFrequencies(centsDeviations);
        // The references are the all-bad (-1.8 per note) and all-good (+1.8 per note) totals, so
        // the score runs from 0 to 10. Example: 4 notes give -7.2..7.2, and a balanced result of 0
        // maps to 5.
        frequencyScore = AuditionScorer.interpolate(0, 10, combineCategories(0, 0, centsDeviations.length), combineCategories(centsDeviations.length, 0, 0), benchfreq);
        final float bench = scoreIntervals(intervals);

        intervalScore = intervals.length > 0 ? AuditionScorer.interpolate(0, 10, combineCategories(0, 0, intervals.length), combineCategories(intervals.length, 0, 0), bench) : 0;

        // Minimum note length, in samples.
        final float minTenuta = (AnalysisParams.minSignalLimit) * niter;
        float temp = 0;
        int val = stdfinali.length;
        AuditionScorer.tenutaCategories = new int[stdfinali.length];
        TAG = AuditionScorer.TAG;

        index = 0;
        for (double d : stdfinali) {
            // start and end are both inclusive, hence the +1.
            int len = notes.get(index).getEnd() - notes.get(index).getStart() + 1;
            int lenCampioni = len * niter;
            float lenInS = (float) AudioConfig.sampleRate / niter * len;
            boolean insegni = lenInS > (AnalysisParams.sampleRate / 3f) ? true : false;
            // A note's deviation is averaged only if lenInS exceeds a third of
            // AnalysisParams.sampleRate. It is also dropped if it is shorter than minTenuta with a
            // zero deviation. val counts the notes kept.
            if (!(((lenCampioni < minTenuta) && (d == 0.0)) || !insegni)) {
                temp += d;
                TAG = AuditionScorer.TAG;
                msg = "tenuta nota categorie: " + tenutaCategories[index];
            } else {
                val -= 1;
            }
            // The category is set for every note, including ones left out of the average. Below
            // 0.02 gives 1, 0.02..0.05 gives 2, 0.05..0.1 gives 3, and above 0.1 gives 4. Negative
            // values give 0.
            AuditionScorer.tenutaCategories[index] = (float) d >= 0 && (float) d < 0.02f ? 1 : ((float) d >= 0.02f && (float) d < 0.05f ? 2 : ((float) d >= 0.05f && (float) d < 0.1f ? 3 : ((float) d >= 0.1f ? 4 : 0)));
            index += 1;

        }
        // When every note was dropped this avoids dividing by zero, and the average stays 0.
        if (val<=0)
            temp = 0;
        else
           temp /= val;
        TAG = AuditionScorer.TAG;
        msg = "tenuta nota media prima: " + temp;
        // Turns the average deviation into a bonus or malus. Below 0.02 gives +0.5, below 0.05
        // gives +0.25, below 0.1 gives -0.1, and from 0.1 up gives -0.25.
        temp = (temp >= 0) && (temp < 0.02f) ? 0.5f : ((temp >= 0.02f) && (temp < 0.05f) ? 0.25f : ((temp >= 0.05f) && (temp < 0.1f) ? -0.1f : ((temp >= 0.1f) ? -0.25f : 0)));

        TAG = AuditionScorer.TAG;
        msg = "tenuta nota media finale: " + temp;
        tenutaScore = temp;

        clampFinalScore();
        TAG = AuditionScorer.TAG;
        msg = "tenuta nota media " + tenutaScore;
        durationPenalty = 0;
        averageDurationPenalty = 0;
        int totalCampioni = 0;
        // Only notes longer than minTenuta count toward the sung duration.
        for (IndiciPrimenote n : notes) {
            int lenPer = (n.getEnd() - n.getStart() + 1) * niter;
            if (lenPer > minTenuta)
                totalCampioni = totalCampioni + lenPer;
        }
        int distanza = Math.abs(lenValori - totalCampioni);
        // If too little of the signal is covered by notes, all main scores are zeroed.
        // buildFeedback then reports only the exclusion.
        if (totalCampioni < (lenValori / AnalysisParams.exclusionLimit)) {
            excluded = true;

            frequencyScore = 0;
            intervalScore = 0;
            tenutaScore = 0;
            finalScore = 0;

        } else {

            // Fixed 2-point malus when note coverage is below lenValori / minDuration.
            if (totalCampioni < (lenValori / AnalysisParams.minDuration)) {
                durationPenalty = 2;

            }
            TAG = AuditionScorer.TAG;
            msg = "durata totale segnale, durata totale note: " + lenValori + " " + totalCampioni + " ultimo fine: " + notes.get(notes.size() - 1).getEnd() * niter;
            float media = (float) totalCampioni / notes.size();
            // The average is taken over all notes, including short ones left out of totalCampioni.
            // This penalty is only ever added on top of durationPenalty.
            if ((durationPenalty > 0) && (media < 3 * niter))
                averageDurationPenalty += 2;
            float rangeMin = (float) centsFromBase[0];
            // The span from note 0 to note 24 caps the range bonus.
            float rangeInCents = (float) centsFromBase[24];
            float estensione_fatta_in_cents = 0;
            int indice_min_freq_fatta = android.support.v7.app.AppUtils.indexOfLowestPositive(freqfinali);

            int indice_max_freq_fatta = jniGslWrapper.arrayMax(freqfinali, freqfinali.length);
            // If an index is out of bounds, the four fields keep their previous values.
            try {
                minFreq = freqfinali[indice_min_freq_fatta];
                maxFreq = freqfinali[indice_max_freq_fatta];
                minNote = noteNames[indice_min_freq_fatta];
                maxNote = noteNames[indice_max_freq_fatta];
                TAG = AuditionScorer.TAG;
                msg = "indice_min_freq_fatta note_name.len " + indice_min_freq_fatta + " " + noteNames.length;
            } catch (IndexOutOfBoundsException e) {
                TAG = AuditionScorer.TAG;
            }
            estensione_fatta_in_cents = (float) android.support.v7.app.AppUtils.intervalCents(minFreq, maxFreq);
            if (estensione_fatta_in_cents > rangeInCents)
                estensione_fatta_in_cents = rangeInCents;
            // Range bonus goes from -1 at rangeMin to +0.5 at the cap.
            rangeScore = interpolate(-1, 0.5f, rangeMin, rangeInCents, estensione_fatta_in_cents);

            Object[] arg = {"estensione minima, massima, rangefatte, voto scalato:, min e max fatte ", rangeMin, rangeInCents, estensione_fatta_in_cents, rangeScore, freqfinali[indice_min_freq_fatta], freqfinali[indice_max_freq_fatta]};

            TAG = AuditionScorer.TAG;
            msg = "differenza tra lunghezza segnale e durata totale note: " + lenValori + " " + totalCampioni + " " + distanza + " " + (lenValori / 5.0f) + " penalty: " + durationPenalty + " media:" + media;
            // Used as a set of the MIDI indices sung; the values are always null.
            final HashMap<Integer, Object> indiciIntUniqueNotes = new HashMap<>();
            index = 0;
            // count the distinct notes held long enough
            for (double len : freqfinali) {
                final float leng2 = (float) len;
                // Frequencies without a matching entry in notes are not counted.
                if (notes.size() > index) {
                    final IndiciPrimenote e = notes.get(index);
                    final int lenPer = (e.getEnd() - e.getStart() + 1) * niter;
                    final int indice = tempo[index].getCount();
                    // Each MIDI note counts once, and only if one of its occurrences is longer
                    // than minTenuta.
                    if (!indiciIntUniqueNotes.containsKey(indice) && lenPer > minTenuta) {
                        indiciIntUniqueNotes.put(indice, null);
                    }

                }
                index += 1;
            }
            int lenu = indiciIntUniqueNotes.keySet().size();
            // 0 distinct notes give -0.5 and 10 give -0.1. 25 or more reach the +0.5 cap.
            monotonyScore = -0.5f + lenu / 25.f;
            if (monotonyScore > 0.5f)
                monotonyScore = 0.5f;
            float ff = frequencyScore;
            float fi = intervalScore;
            float ff2 = tenutaScore;
            float factor = 0.2f;
            // Maps the 0..10 frequency score onto -1..+1. For example, 10 gives 1 and 5 gives 0.
            ff = (ff - 5) * factor;
            TAG = AuditionScorer.TAG;
            msg = "freq finale, valore freq " + ff + " " + frequencyScore;
            TAG = AuditionScorer.TAG;
            msg = "tenuta finale, valore tenuta  " + ff2;
            // The interval score keeps its full 0..10 weight. Tenuta only adds -0.25..+0.5.
            finalScore = ff + ff2 + fi;


            // Penalties and bonuses are applied before the final clamp into 0..10.
            finalScore -= durationPenalty;
            finalScore -= averageDurationPenalty;
            finalScore += rangeScore;
            finalScore += monotonyScore;

            clampFinalScore();

        }

    }

    /**
     * Clamp the total score between 0 and 10.
     */
    private void clampFinalScore() {
        if (finalScore < 0f)
            finalScore = 0f;
        if (finalScore > 10f)
            finalScore = 10f;
    }


    /**
     * Score the intervals of the notes found, by the category of their cents deviation.
     *
     * @param vals the intervals matched against the reference intervals.
     * @return the score.
     */
    private static float scoreIntervals(Measurement[] vals) {
        // Interval values are categorized without taking the absolute value. A negative value
        // lands in category 0 and adds nothing to the score.
        String TAG = AuditionScorer.TAG;
        String msg;
        float score;
        int tempscore1 = 0, tempscore2 = 0, tempscore3 = 0;
        int i = 0;
        for (Measurement val : vals) {
            int categoria = categorize(val.getValue());
            intervalCategories[i++] = categoria;
            switch (categoria) {
                case 1: {
                    tempscore1 += 1;
                    break;
                }
                case 2: {
                    tempscore2 += 1;
                    break;
                }
                case 3: {
                    tempscore3 += 1;
                    break;
                }
                default:
                    TAG = AuditionScorer.TAG;

                    msg = "punteggio categorie " + categoria;
                    break;
            }
        }

        TAG = AuditionScorer.TAG;
        msg = "tot catgorie 1 2 3: " + tempscore1 + " " + tempscore2 + " " + tempscore3;
        score = combineCategories(tempscore1, tempscore2, tempscore3);
        return score;
    }

    /**
     * Score the cents deviation of each note against the expected one.
     *
     * @param vals array of the cents deviation.
     * @return the score for the frequencies.
     */
    private static float scoreFrequencies(double[] vals) {
        float score;
        int tempscore1 = 0, tempscore2 = 0, tempscore3 = 0;
        int i = 0;
        for (double val : vals) {
            // Absolute value, so flat and sharp deviations score the same.
            int categoria = categorize(Math.abs(val));
            centsCategories[i++] = categoria;
            switch (categoria) {
                case 1: {
                    tempscore1 += 1;
                    break;
                }
                case 2: {
                    tempscore2 += 1;
                    break;
                }
                case 3: {
                    tempscore3 += 1;
                    break;
                }
                default:
                    break;
            }
        }


        String TAG = AuditionScorer.TAG;
        String msg = "len valori, tot catgorie 1 2 3: " + vals.length + " " + tempscore1 + " " + tempscore2 + " " + tempscore3;

        score = combineCategories(tempscore1, tempscore2, tempscore3);
        return score;
    }

    /**
     * Combine the counts of the three categories: 1.8 for each good value, 1 for each fair one and -1.8 for each
     * bad one.
     *
     * @param categorie  the count of category 1.
     * @param categorie2 the count of category 2.
     * @param categorie3 the count of category 3.
     * @return the float, valore delle categorie.
     */
    public static float combineCategories(int categorie, int categorie2, int categorie3) {
        // Example: 3 good, 1 fair and 1 bad give 5.4 + 1 - 1.8 = 4.6.
        float bias = 0.8f;
        float val = (1 + bias) * categorie + 1.f * categorie2;
        float val2 = -(1 + bias) * categorie3;
        return val + val2;
    }

    /**
     * Categorizza il valore in cents, per quanto riguarda la distanza con la nota piu' vicina.
     *
     * @param value the distance in cents.
     * @return the category from 1 to 3, or 0 for negative values.
     */
    public static int categorize(double value) {
        // 0 to below 16.666 gives 1, up to below 33.2 gives 2, and 33.2 or more gives 3. For
        // example, 20 cents gives 2.
        final float soglia1 = 16.666f;
        final float soglia2 = 33.2f;
        return (value) >= 0 && (value) < soglia1 ? 1 : ((value) >= soglia1 && (value) < soglia2 ? 2 : ((value) >= soglia2 ? 3 : 0));
    }

    public final float getFrequencyScore() {
        return frequencyScore;
    }

    public final float getTenutaScore() {
        return tenutaScore;
    }

    public final float getIntervalScore() {
        return intervalScore;
    }

    public final float getFinalScore() {
        return finalScore;
    }

    public final double[] getCentsDeviations() {
        return centsDeviations;
    }

    public final String[] getNoteNames() {
        return noteNames;
    }

    public final Measurement[] getIntervals() {
        return intervals;
    }

    public final double[] getIntervalCents() {
        return intervalCents;
    }

    public final void setFrequencyScore(float frequencyScore) {
        this.frequencyScore = frequencyScore;
    }

    public final void setTenutaScore(float tenutaScore) {
        this.tenutaScore = tenutaScore;
    }

    public final void setIntervalScore(float intervalScore) {
        this.intervalScore = intervalScore;
    }

    public final void setFinalScore(float finalScore) {
        this.finalScore = finalScore;
    }

    /**
     * @see PreferenceHolder#setPreferenceHolder(android.content.SharedPreferences)
     */
    @Override
    public void setPreferenceHolder(SharedPreferences key) {
    }

    /**
     * Check the lengths of the notes against the given maximum.
     *
     * @param notes  the notes.
     * @param minval the length limit, in samples.
     * @param vals   the index limit.
     * @param len    the number of samples per index.
     * @return false if a checked note is longer than the limit.
     */
    public static boolean allNotesWithin(ArrayList<IndiciPrimenote> notes, int minval, int vals, int len) {
        int index = 0;


        for (IndiciPrimenote e : notes) {
            // Note length in samples is (end - start + 1) * len. Only strictly greater than minval
            // fails.
            int lenTemp = e.getEnd() - e.getStart() + 1;
            if (((lenTemp * len) > minval)) {
                return false;
            }
            if (index >= vals)
                return true;

            index++;
        }
        return true;
    }


    /**
     * Build and format the feedback sentences for the score.
     *
     * @param acum the list to fill, or null for a new one.
     * @param sc the scorer.
     * @param ci the context.
     * @return the list of feedback sentences.
     */
    public static ArrayList<String> buildFeedback(ArrayList<String> acum, AuditionScorer sc, Context ci) {
        ArrayList<String> out;
        if (acum == null)
            out = new ArrayList<>();
        else
            out = acum;
        // DecimalFormat rounds half-even by default, so a tenuta bonus of 0.25 prints as "0.2".
        final DecimalFormat format = new DecimalFormat("##.#");
        // The given list is emptied, so earlier entries are lost.
        out.clear();
        if (sc.excluded)
            out.add(ci.getString(R.string.penalty_esclusione_analisi) + " ");
        else {

            // Tenuta is reported only as a positive bonus. A malus is not mentioned.
            if (sc.tenutaScore > 0)
                out.add(ci.getString(R.string.valutazione_tenuta) + " " + format.format(sc.tenutaScore) + ". ");
            // Only one duration message is shown. The average-duration one wins because it is only
            // ever set together with durationPenalty.
            if (sc.averageDurationPenalty > 0) {
                out.add(ci.getString(R.string.penalty_durate_medie) + " -" + format.format(sc.averageDurationPenalty) + ". ");
            } else if (sc.durationPenalty > 0) {
                out.add(ci.getString(R.string.penalty_durata) + " -" + format.format(sc.durationPenalty) + ". ");
            }
            if (sc.monotonyScore != 0) {
                out.add(ci.getString(R.string.contributo_per_numero_note_diverse_fatte_) + " " + format.format(sc.monotonyScore) + ". ");
            }

            if (sc.rangeScore != 0) {
                out.add(ci.getString(R.string.contributo_per_range_di_note_fatte_) + " " + format.format(sc.rangeScore) + ". ");
            }
        }
        return out;
    }

    public static int[] getIntervalCategories() {
        return intervalCategories;
    }

    public static int[] getCentsCategories() {
        return centsCategories;
    }

    public static int[] getTenutaCategories() {
        return tenutaCategories;
    }

    public final double getMinFreq() {
        return minFreq;
    }

    public final double getMaxFreq() {
        return maxFreq;
    }

    public final String getMinNote() {
        return minNote;
    }

    public final String getMaxNote() {
        return maxNote;
    }
}
