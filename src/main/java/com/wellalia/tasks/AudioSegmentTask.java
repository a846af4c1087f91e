package com.wellalia.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.wellalia.pro.AnalysisParams;
import com.wellalia.audio.AmplitudeMeter;
import com.wellalia.auditionjury.R;
import com.wellalia.levels.OnAnalysisListener;
import com.wellalia.utils.AbsRatioAnalyzer;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.CentsDeviationAnalyzer;
import com.wellalia.utils.CurveSmoother;
import com.wellalia.utils.FileChannelWriter;
import com.wellalia.utils.ModeNote;
import com.wellalia.utils.RandomAccessReader;
import com.wellalia.utils.WavAudioUtils;

import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Classe che riceve un contenitore dati ed un array di campioni frequenziali della
 * porzione di audio analizzata, e ne calcola i segmenti di suono, eliminando i silenzi
 *
 */
public class AudioSegmentTask extends AsyncTask {

    private static final String logTag = AudioSegmentTask.class.getSimpleName();
    /**
     * Puntatore al buffer dei dati di input
     */
    private double[] samples;
    /**
     * Puntatore al buffer delle frequenze elaborate
     */
    private double[] smoothedPitches;
    /**
     * Puntatore al buffer dei valori di deviazione dalla moda
     */
    private double[] deviations;
    /**
     * Lista vettori contenenti valori segmenti
     */
    private ArrayList<Double> segmentValues;
    /**
     * Lista vettori contenenti valori deviazioni
     */
    private ArrayList<Double> deviationValues;
    /**
     * Riferimenti al segmento
     */
    private ArrayList<IndiciPrimenote> segments;
    /**
     * Modalità di creazione della curva
     */
    private int segmentMode;
    /**
     * Finestra segmento in samples
     */
    private int windowSize;
    /**
     * Progress bar attività di segmentazione
     */
    private ProgressBar progressBar;
    /**
     * Contesto chiamante per dialog con utente
     */
    private Context context;
    /**
     * Variabili per controllo analisi
     */
    private float toleranceCents = 50;
    private int lastSampleEnd = 0;
    /**
     * la modalità con cui viene valutata la continuità del segmento
     */
    public static boolean simpleMode = true;
    /**
     * Flusso di scrittura file temporaneo di sintesi
     */
    private FileChannelWriter tempOutput;
    /**
     * Flusso di lettura file temporaneo di analisi
     */
    private RandomAccessReader tempStore;
    /**
     * Buffer con l'intensità registrata dal file eventi analisi
     */
    private double[] energies;
    /**
     * Buffer con l'intensità delle componenti inferiori alla frequenza di lavoro
     */
    private double[] lowFreqEnergies;
    /**
     * Ampiezza di riferimento per la normalizzazione
     */
    private double referenceAmplitude;

    /**
     * Costruttore
     */
    public AudioSegmentTask() {
    }

    /**
     * Costruttore con buffer di input
     */
    public AudioSegmentTask(double[] pitches, int type, int windowLength, File stupidMockFile, double[] energies, View progressBar, Context ctx) {
        // Opening either file may fail. Such a failure only requests cancellation, so a stream can
        // remain null; closeStreams checks for that.
        segmentMode = type;
        samples = pitches;
        windowSize = windowLength;
        this.progressBar = (ProgressBar) progressBar;
        context = ctx;

        smoothedPitches = new double[pitches.length];
        deviations = new double[pitches.length];
        segmentValues = new ArrayList<>();
        deviationValues = new ArrayList<>();
        segments = new ArrayList<>();

        this.energies = energies;
        // Both fields refer to the same array.
        this.lowFreqEnergies = energies;

        try {
            tempStore = new RandomAccessReader(stupidMockFile);
        } catch (IOException e) {
            cancel(true);
        }

        try {
            tempOutput = new FileChannelWriter(AuditionFiles.getTmpSynthFile());

        } catch (Exception e) {
            cancel(true);
        }

        referenceAmplitude = AmplitudeMeter.getReferenceAmplitude();
        // A non-positive reference is replaced by 1, so the later division never divides by zero
        // or flips the sign.
        if (referenceAmplitude <= 0)
            referenceAmplitude = 1;

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return computeSegments();
    }

    @Override
    protected void onPostExecute(Object res) {

        Boolean done = (Boolean) res;

        // Only a true result notifies the listener. The Context must implement OnAnalysisListener.
        if (done != null && done == true) {
            android.support.v7.app.AppUtils.showMessage(context, context.getString(R.string.file_audio_creato_));
            ((OnAnalysisListener) context).onSegmentsReady(done);
        } else {
            android.support.v7.app.AppUtils.showMessage(context, context.getString(R.string.errore_nel_creare_il_file_audio_));
        }
        progressBar.setVisibility(View.INVISIBLE);
        closeStreams();
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // values[0] is the current progress and values[1] the maximum.
        Integer[] vals = (Integer[]) values;
        progressBar.setMax(vals[1]);
        progressBar.setProgress(vals[0]);
    }

    @Override
    protected void onPreExecute() {
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.INVISIBLE);
        closeStreams();
        ((OnAnalysisListener) context).onAnalysisCancelled();
    }

    /**
     * Metodo per chiudere i flussi dati su file
     */
    private void closeStreams() {
        // Close failures are ignored. Each stream is closed independently, so one failing does not
        // keep the other open.
        if (tempStore != null)
            try {
                tempStore.close();
            } catch (IOException e) {
            }
        if (tempOutput != null) {
            try {
                tempOutput.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Calcolo dei segmenti di frequenza
     */
    private Boolean computeSegments() {

        /**
         * Riduco la priorità del thread
         */
        android.os.Process.setThreadPriority(9);
        // Priority 9 is a positive nice value, lower than the default 0, so segmentation yields to
        // the UI.
        int nNonZero = 0;

        int window = windowSize;

        int[] nonzerobuffer = new int[samples.length];

        /**
         * Costruiamo un array temporaneo di interi contenente in ordine
         * gli indici dei samples positivi
         */
        int i = 0;
        // Only strictly positive pitches are kept; zero and negative values count as silence. For
        // example, samples {0, 220, 221, 0, 440} give nonZero {1, 2, 4}.
        for (double sample: samples) {
            if (sample > 0) {
                nonzerobuffer[nNonZero] = i;
                nNonZero++;
            }
            i++;
        }

        /**
         * Taglia temporaneo dei samples siffatto che tutti
         * sono valorizzati
         */
        int[] nonZero = new int[nNonZero];
        System.arraycopy(nonzerobuffer, 0, nonZero, 0, nNonZero);

        /**
         * Le continuazioni sono soltanto se consecutive,
         * altrimenti si tratta di un nuovo segmento
         */
        i = 0;
        // The loop examines pairs (i, i + 1). With fewer than two positive samples no segment is
        // produced and true is still returned.
        int sampleBegin = 0;
        int count = nonZero.length;
        /**
         * Array temporaneo contenente i valori di un segmento
         */
        ArrayList<Double> elements = new ArrayList<>();

        /**
         * Analisi delle continuazioni
         */

        while (i + 1 < nonZero.length) {

            // A new segment begins at nonZero[i]. Its first value stays the reference for all
            // later tolerance checks, so a slow drift eventually ends the segment.
            if (elements.isEmpty()) {
                /**
                 * In questa fase prendiamo il primo elemento della sequenza
                 */
                sampleBegin = nonZero[i];
                elements.add(samples[sampleBegin]);
                /**
                 * Abbiamo preso il primo e partiamo a cercare un segmento
                 */
            }

            // The second condition means the last non-zero index never continues a segment. With
            // count 5, only i + 1 < 4 can continue.
            boolean continues = (nonZero[i] == nonZero[i + 1] - 1)
                    && (i + 1 < count - 1);
            boolean tooClose = isWithinTolerance(samples[nonZero[i + 1]], samples[sampleBegin]);

            boolean isContinuing;

            /**
             * Le diverse modalità di ricerca continugeli
             */
            if (!simpleMode) {

                /**
                 * L'elemento non è consecutivo ma il segmento continua lo stesso
                 * se a 2 posizioni di distanza siamo a meno della soglia di
                 * oscillazione accettata
                 */
                boolean gapBridged = false;
                // A gap of exactly one index is bridged when the two neighbours are within
                // tolerance of each other, not of the segment start. This never applies at i == 0
                // or to the last pair.
                if (i > 0 && i + 1 < nonZero.length - 1 && (nonZero[i + 1] == nonZero[i] + 2)) {

                    double a = android.support.v7.app.AppUtils.intervalCents(samples[nonZero[i]], samples[nonZero[i + 1]]);
                    if (a < toleranceCents) {
                        gapBridged = true;
                    }

                }

                isContinuing = (continues && tooClose) || gapBridged;
            } else {
                isContinuing = continues && tooClose;
            }

            if (isContinuing) {
                elements.add(samples[nonZero[i + 1]]);
            } else {

                /**
                 * Fine del segmento: l'ultimo elemento viene incluso se
                 * consecutivo e entro la tolleranza
                 */
                int sampleEnd;
                // With max = count + 1 the bound reduces to i + 1 < count, which the loop already
                // guarantees. Only adjacency and tolerance decide here.
                if (isConsecutive(nonZero, i + 1, count + 1)
                        && isWithinTolerance(samples[nonZero[i + 1]], samples[sampleBegin])) {
                    elements.add(samples[nonZero[i + 1]]);
                    sampleEnd = nonZero[i + 1];
                } else {
                    sampleEnd = nonZero[i];
                }

                /**
                 * Leggendo dal file di analisi troviamo
                 * l'ampiezza media del segmento
                 */
                int psn = window * sampleBegin;
                // Example: window 512, sampleBegin 10, 4 elements gives psn 5120 and pfn 7167.
                // Each pitch element covers window audio samples.
                int pfn = psn + (elements.size() * window) - 1;

                // Shifting left by one doubles the offsets: p 10240 and r 14335, so the read
                // length r - p + 1 is 4096.
                int p = psn << 1;
                int r = (pfn << 1) + 1;

                double[] rback = null;

                try {
                    // A read error requests cancellation and an underflow is ignored. In both
                    // cases processing continues with rback still null.
                    byte[] readbuf = tempStore.readAt(r-p+1, p);
                    rback = WavAudioUtils.bytesToSamples(readbuf);

                } catch (IOException e) {
                    cancel(true);
                } catch (BufferUnderflowException ex) {
                }

                AbsRatioAnalyzer analyzer = new AbsRatioAnalyzer(rback);
                double ampm = analyzer.compute();
                // The average is expressed relative to the reference amplitude.
                ampm /= referenceAmplitude;

                int len = elements.size();

                // A segment shorter than minSignalLimit writes nothing and leaves lastSampleEnd
                // unchanged, so its span becomes part of the next silence.
                if (len >= AnalysisParams.minSignalLimit) {

                    double[] segmentin = android.support.v7.app.AppUtils.toDoubles(elements.toArray());
                    ModeNote mn;
                    CentsDeviationAnalyzer dev;
                    double scostamento;

                    mn = new ModeNote(segmentin);
                    double moda = mn.findMode();
                    new com.numeric.stats.base.ArrayMeasure(segmentin);
                    dev = new CentsDeviationAnalyzer(segmentin, toleranceCents);
                    dev.analyze();
                    scostamento = dev.getMeanDeviation();

                    double[] contorno = new double[len];
                    double[] volume = new double[len];

                    // Both arrays hold one entry per element: the mode as pitch and the normalised
                    // amplitude as volume.
                    Arrays.fill(contorno, moda);
                    Arrays.fill(volume, ampm);

                    boolean nonPartito = true;

                    // Outliers send the segment through the smoother, which may split it into
                    // sub-ranges. indiciIniziali and indiciFinali must have the same length.
                    if (dev.getOutliersFound()) {
                        /**
                         * Segmento con valori anomali: si applica lo smoothing
                         */

                        CurveSmoother smoother = new CurveSmoother();
                        smoother.smooth(segmentin, windowSize, segmentMode, ampm);

                        /**
                         * Segregazione segmenti
                         */

                        int[] indiciIniziali = smoother.getStartIndices();
                        int[] indiciFinali = smoother.getEndIndices();
                        double[] smooth = smoother.getSmoothed();
                        int counter2 = 0;

                        if (indiciIniziali != null) {

                            for (int f: indiciIniziali) {

                                // Sub-range indices are relative to segmentin. For example,
                                // sampleBegin 100, f 3 and end 7 give inizio 103, lunghezza 5 and
                                // fine 107 (inclusive).
                                int inizio = f + sampleBegin;
                                int lunghezza = indiciFinali[counter2] - f + 1;
                                int fine = inizio + lunghezza - 1;
                                moda = segmentin[android.support.v7.app.AppUtils.nearest(smooth[f], segmentin).getIndex()];

                                // The sub-range is flattened to one element value before being
                                // copied into smoothedPitches. smooth[f] added below is therefore
                                // that value.
                                Arrays.fill(smooth, f, f+lunghezza, moda);

                                System.arraycopy(smooth, f, smoothedPitches, inizio, lunghezza);

                                /**
                                 * Calcolo delle deviazioni da moda per il singolo segmento della curva
                                 * in oggetto
                                 */
                                double[] vTemper = new double[lunghezza];
                                System.arraycopy(segmentin, f, vTemper, 0, lunghezza);
                                // Each sub-range's deviation is computed on the raw values, not
                                // the smoothed ones.
                                dev = new CentsDeviationAnalyzer(vTemper, toleranceCents);
                                dev.analyze();
                                scostamento = dev.getMeanDeviation();

                                Arrays.fill(deviations, inizio, inizio + lunghezza, scostamento);

                                segmentValues.add(smooth[f]);
                                segments.add(new IndiciPrimenote(inizio, fine));
                                deviationValues.add(scostamento);

                                counter2++;
                                // Once any sub-range is recorded the whole segment is not recorded
                                // again below. A null or empty index array keeps the flag true.
                                nonPartito = false;
                            }

                        }
                        // The volume comes from the smoother even when no sub-ranges were found.
                        volume = smoother.getInterpolated();
                    }
                    else {
                        Arrays.fill(deviations, sampleBegin, sampleEnd + 1, scostamento);
                        Arrays.fill(smoothedPitches, sampleBegin, sampleEnd + 1, moda);
                        volume = android.support.v7.app.AppUtils.synthesizeTone(contorno, volume, windowSize, segmentMode);
                    }

                    /**
                     * Adesso possiamo costruire la parte di file di sintesi prodotta
                     * da questa nota: prima il silenzio che la precede, poi il suono
                     */

                    int yElem = (p - 1) - lastSampleEnd + 1;
                    // yElem = p - lastSampleEnd. For the first segment, with lastSampleEnd 0
                    // and p 10240, it is 10240, giving 5120 zero samples of silence.
                    int cnt = yElem / 2;
                    /**
                     * Scrittura in sequenza dei samples
                     */
                    try {
                        double[] ck = new double[cnt];
                        // Silence is written before the sound. The file only grows forward, which
                        // relies on segments arriving in ascending order.
                        tempOutput.write(WavAudioUtils.samplesToBytes(ck));
                        tempOutput.write(WavAudioUtils.samplesToBytes(volume));
                    } catch (IOException e1) {
                        cancel(true);
                    } catch (OutOfMemoryError err) {
                        cancel(true);
                    }

                    // The next gap is measured from just past this segment's end offset.
                    lastSampleEnd = r + 1;

                    if (nonPartito) {
                        segmentValues.add(smoothedPitches[sampleBegin]);
                        deviationValues.add(scostamento);
                        // Records the whole segment with inclusive end sampleBegin + len - 1.
                        segments.add(new IndiciPrimenote(sampleBegin, sampleBegin + len - 1));
                    }
                }
                /**
                 * Eliminiamo la sequenza di valori
                 */
                elements.clear();
            }
            // The next iteration finds elements empty and starts a new segment at the new
            // nonZero[i].
            i++;
        }

        // Always true; failures are signalled only through cancellation.
        return true;
    }

    /**
     * The getters return internal arrays and lists without copying. They are only complete after
     * computeSegments has finished.
     */
    public final double[] getSmoothedPitches() {
        return smoothedPitches;
    }

    public final double[] getDeviations() {
        return deviations;
    }

    public final ArrayList<IndiciPrimenote> getSegments() {
        return segments;
    }

    public final double[] getSegmentValues() {
        return android.support.v7.app.AppUtils.toDoubles(segmentValues.toArray());
    }

    public final double[] getDeviationValues() {
        return android.support.v7.app.AppUtils.toDoubles(deviationValues.toArray());
    }

    /**
     * Predicato
     *
     * @param array      dato da validare
     * @param startIndex indice di partenza
     * @param max        limite dell'indice
     * @return true se i valori sono contigui e l'indice è entro il limite
     */
    private static boolean isConsecutive(int[] array, int startIndex, int max) {
        // startIndex must be at least 1 because the previous element is read.
        return array[startIndex - 1] == array[startIndex] - 1 && startIndex < max - 1;
    }

    private boolean isWithinTolerance(double a, double b) {
        double cents = android.support.v7.app.AppUtils.intervalCents(a, b);
        // The absolute value is compared strictly, so a result exactly equal to toleranceCents is
        // out of tolerance.
        return Math.abs(cents) < toleranceCents;
    }
}
