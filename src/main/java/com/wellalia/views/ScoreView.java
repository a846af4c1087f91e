/*
 * Plots a recorded performance as a scrollable, zoomable view: a downsampled waveform of the
 * temporary mix file, two pitch contours, a band between the lowest and highest performed pitch,
 * and per-note bars, dots, connectors and a tooltip for the selected note. The constructor stores
 * the scorer's arrays, and updateLayout turns them into pixel arrays that onDraw reads on every
 * frame. Horizontal positions use one scale, densityScale pixels per 100 audio samples, so the
 * cursor, waveform and note bounds line up and pixel positions convert back to byte offsets for
 * ranged playback. Playback runs on background threads over an AudioTrack, which setForPlayng must
 * supply before any playback call.
 */
package com.wellalia.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.wellalia.auditionjury.AuditionScorer;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.PlayControlBar;
import com.wellalia.controlAdapters.PlaybackControlListener;
import com.wellalia.jni.jniGslWrapper;
import com.wellalia.pro.AudioConfig;
import com.wellalia.tasks.IndiciPrimenote;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.FontUtils;
import com.wellalia.utils.Measurement;
import com.wellalia.utils.PlaybackListener;
import com.wellalia.utils.RandomAccessReader;
import com.wellalia.utils.WavAudioUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Graphical rendering of the performed melody.
 *
 */
public class ScoreView extends View implements PlaybackControlListener, PlaybackListener {

    static final String TAG = ScoreView.class.getSimpleName();

    /**
     * Bounds for the pinch zoom factor; ZoomGestureListener clamps zoom into this range, and at 1
     * the pan clamp in onDraw forces the pan back to zero.
     */
    static float minScale = 1.0f;
    static float maxScale = 5.0f;

    /**
     * Static, so one set of colors is shared by every instance and reloaded from resources by each
     * constructor.
     */
    private static int colorGreen, colorBrown, colorOrangeLight, colorDark,
            colorOrange, colorAzure, colorNavy, colorAzureLine, colorAzureText,
            colorGrey, colorBrownBox, colorBordeaux, colorYellow;
    /**
     * Static like densityScale, so a call to computeScale in any instance changes the value all
     * instances see.
     */
    private static float marginTop;
    /**
     * touchMode values: drag while one pointer is down, zoom while a second pointer is down; 0
     * means no touch in progress.
     */
    private static int modeDrag = 1;
    private static int modeZoom = 2;
    /**
     * Pixels per 100 audio samples. computeScale resets it to twice the display density before the
     * constructor uses it, so the initial 2 is never read there.
     */
    private static float densityScale = 2f;

    private DisplayMetrics displayMetrics;
    private Path upperPath;
    private Path lowerPath;
    private float[] cursorLine;
    private Path wavePath;
    /**
     * Cursor position in content pixels, in the same units as noteBounds, before the 100 px shift
     * that onDraw applies to the note layers.
     */
    float cursorX;
    private Paint paint;
    private int defaultHeight = 320;
    // Used to keep track of the last selected column.
    int selectedIndex = 0;
    // Used to keep track of  multi selection columns when free recording (multi mode true)
    int multiEnd = 0;
    int multiStart = 0;
    // Toggle playing with pause and start.
    boolean isPlaying = false;
    boolean isPaused = false;
    // True in multi mode
    boolean multiMode = false;
    private boolean drawOption = true;
    private float marginBottom;
    private int marginSmall = 20, marginLarge = 40;
    /**
     * Fixed plot range in Hz; computeScale resets both to these values, so the vertical scale does
     * not follow the performed range.
     */
    private float maxFreq = 800f, minFreq = 30f;
    private Thread playbackThread;
    /**
     * pxPerUnit is the width of one contour entry and of one notifyPeriod of audio (notifyPeriod /
     * 100 slots of densityScale pixels each); note bounds are also multiples of it.
     */
    private float pxPerUnit = 0, touchStartX = 0, touchStartY = 0;
    float zoom = 1f;
    private float[] gridLines;
    private float[] upperPoints;
    private float[] lowerPoints;
    private DecimalFormat decimalFormat;
    private String[] noteLabels;
    private String[] intensityLabels;
    private String[] timeLabels;
    private float[] noteX;
    private float[][] noteBounds;
    private float[] noteY;
    /**
     * Y positions of minFreq and maxFreq; yMinLine is also the bottom edge of every note bar.
     */
    private float yMinLine, yMaxLine;
    AudioTrack audioTrack;
    private AudioTrack.OnPlaybackPositionUpdateListener positionListener;
    /**
     * panX and panY are in screen pixels and are zero or negative once onDraw has clamped them;
     * the saved values hold the pan at the end of the last gesture, from which the next drag
     * continues.
     */
    private float panX = 0;
    private float panY = 0;
    private float savedPanX = 0;
    private float savedPanY = 0;
    private boolean hasMoved = true;
    /**
     * Tooltip geometry in reference units; updateLayout multiplies each by heightScale.
     */
    private float boxPadding = 30f, boxWidth = 180f, boxOffset = 150f, boxGap = 40f, labelSize = 25f;
    /**
     * heightScale is the screen height divided by the reference plot height (frequency span plus
     * both margins); pxPerSlot is the width of one 100-sample waveform slot.
     */
    private float heightScale, strokeThin, strokeMedium, strokeThick, pxPerSlot;
    private int orientation;
    /**
     * Cleared when a pinch starts, which hides bars, dots and connectors until zoom is back at 1.
     */
    private boolean showDetails = true;
    private float[] wavePoints;
    private Paint backgroundPaint;
    private int touchMode;
    private float baseOffset = marginLarge;
    private int lastSelected = 0;
    private boolean firstUpdate = true;

    // Byte range of the audio track to play.
    long startByte;
    long endByte;

    PlayControlBar playController;

    /**
     * Written by play, stop and the note-jump methods; play sets following and clears seeking, the
     * others set seeking.
     */
    boolean following = true;
    boolean seeking = false;

    private int[] colorsBar;
    private int[] colorsDot;


    /**
     * freqValues feeds the dark upper contour, stdValues the time labels and levelValues the
     * vertical position of each note.
     */
    private double freqValues[], stdValues[], levelValues[];
    private int notifyPeriod;
    private Context viewContext;
    private int viewWidth, viewHeight;
    /**
     * ampValues holds the pitchEst argument and feeds the azure lower contour.
     */
    private double ampValues[], pitchValues[];
    private String[] noteNames;
    private Measurement[] noteInfos;
    private double minValue, maxValue;
    private String minNote, maxNote;
    private Typeface typeface;
    /**
     * barTypes and lineTypes hold 1-based indices into colorsBar, dotTypes 0-based indices into
     * colorsDot; pitchIndices holds the category of each absolute cents deviation.
     */
    private int barTypes[], lineTypes[], dotTypes[], pitchIndices[];
    private File audioFile, dataFile;
    /**
     * halfLength is half the mix file size; the waveform and grid code treat it as the number of
     * samples.
     */
    private long lengthBytes, halfLength, dataLength;
    RandomAccessReader waveReader;
    private ArrayList<IndiciPrimenote> primeNotes;
    public float totalWidth;
    /**
     * Waveform width plus one boxWidth; the guide lines and the green range band are drawn this
     * wide.
     */
    private float contentWidth;

    /**
     * Allocated once and reset with new coordinates on each draw.
     */
    private RectF selectionRect, labelRect, barRect, rangeRect;


    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;


    /**
     * Construct instance with specified context
     *
     * @param context the Context that this view is in
     */
    public ScoreView(Context context, AuditionScorer scorer, double frequenze[], double stdDevs[],
                     double ampiezze[], ArrayList<IndiciPrimenote> indiciNote, int spazioPerMElody, double pitchEst[]) {

        super(context);

        setId(-9999999);

        colorOrange = getResources().getColor(R.color.Mioarancio);
        colorAzure = colorAzureLine = colorAzureText = getResources().getColor(R.color.azzurroAudition);
        colorBordeaux = getResources().getColor(R.color.Bordeaux);
        colorYellow = getResources().getColor(R.color.Yellow);
        colorGreen = getResources().getColor(R.color.Green);
        colorBrown = getResources().getColor(R.color.marroneAudition);
        colorOrangeLight = getResources().getColor(R.color.Mioarancio);
        colorDark = Color.parseColor("#262f35");
        colorNavy = Color.parseColor("#333556");
        // colorsBar has three entries read at category minus one, so bar and connector codes must
        // be 1 to 3; colorsDot has five read directly, so dot codes must be 0 to 4.
        colorsBar = new int[]{colorGreen, colorYellow, colorBordeaux};
        colorsDot = new int[]{colorBrown, colorGreen, colorYellow, colorOrangeLight, colorBordeaux};
        colorGrey = getResources().getColor(R.color.grigioChiaro);
        colorBrownBox = getResources().getColor(R.color.marroneAudition);


        freqValues = frequenze;
        stdValues = stdDevs;
        levelValues = ampiezze;
        notifyPeriod = spazioPerMElody;
        viewContext = context;
        ampValues = pitchEst;
        barTypes = AuditionScorer.getCentsCategories();
        lineTypes = AuditionScorer.getIntervalCategories();
        dotTypes = AuditionScorer.getTenutaCategories();

        // The per-note arrays taken here (cents deviations, names, intervals) are read by
        // buildNoteData at each note index.
        pitchValues = scorer.getCentsDeviations();
        noteNames = scorer.getNoteNames();
        noteInfos = scorer.getIntervals();
        scorer.getIntervalCents();
        minValue = scorer.getMinFreq();
        maxValue = scorer.getMaxFreq();
        minNote = scorer.getMinNote();
        maxNote = scorer.getMaxNote();

        orientation = getResources().getConfiguration().orientation;
        // computeScale must run before anything calls freqToY, because it sets displayMetrics, the
        // margins and heightScale.
        computeScale();
        primeNotes = indiciNote;
        typeface = FontUtils.getTypeface(viewContext, FontUtils.defaultFontId);

        // lengthBytes fixes both the waveform width and the byte range used for playback.
        audioFile = AuditionFiles.getTmpMixFile();
        dataFile = AuditionFiles.getTmpSynthFile();
        lengthBytes = audioFile.length();
        halfLength = lengthBytes / 2;
        dataLength = dataFile.length();
        // If the reader cannot be opened the exception is ignored and waveReader stays null.
        try {
            waveReader = new RandomAccessReader(audioFile);
        } catch (IOException e) {
        }

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.initPaint();
        this.setFocusable(true);

        // Each cents deviation is categorized by its absolute value, so +20 and -20 cents fall in
        // the same category.
        if (pitchValues != null) {
            pitchIndices = new int[pitchValues.length];
            int index = 0;

            for (double pitchValue : pitchValues) {
                pitchIndices[index++] = AuditionScorer.categorize(Math.abs(pitchValue));
            }
        }

        // Example: notifyPeriod 441 on a density-2 screen gives densityScale 4 and pxPerUnit 441 /
        // 100 * 4 = 17.64 px.
        pxPerUnit = (float) (spazioPerMElody / 100f) * densityScale;
        pxPerSlot = 1f * densityScale;

        // Stroke widths follow the display density, so lines keep the same physical thickness on
        // every screen.
        strokeThin = 1f * displayMetrics.density;
        strokeMedium = 2f * displayMetrics.density;
        strokeThick = 3f * displayMetrics.density;

        // Update View size
        updateLayout();

        // When the file is too short for a waveform, wavePoints stays null and both widths remain
        // 0.
        if (wavePoints != null) {
            contentWidth = (wavePoints.length / 2) * pxPerSlot + boxWidth;
            totalWidth = pxPerSlot * (wavePoints.length / 2);
        }

        // Reads noteBounds[0], so an empty note list throws here.
        selectionRect = new RectF(noteBounds[selectedIndex][0], 0.0f, noteBounds[selectedIndex][1], displayMetrics.heightPixels);

        labelRect = new RectF();
        barRect = new RectF();
        rangeRect = new RectF();

        // onTouchEvent feeds every event to both detectors; taps move the cursor, double taps
        // toggle playback and pinches change zoom.
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        scaleDetector = new ScaleGestureDetector(getContext(), new ZoomGestureListener());


    }


    /**
     * Rebuilds every pixel array from the stored data; it depends on displayMetrics, the margins
     * and heightScale, so it must run after computeScale.
     */
    private void updateLayout() {
        boxPadding = 30f * heightScale;
        boxWidth = 180f * heightScale;
        boxOffset = 150f * heightScale;
        boxGap = 40f * heightScale;
        labelSize = 25f * heightScale;
        yMinLine = freqToY(minFreq);
        yMaxLine = freqToY(maxFreq);

        float currentLx = 0;

        // One x,y pair per 100 samples, each taken from a 200-byte read: a 20,000-byte file
        // (halfLength 10,000) gives lenSeg 200, that is 100 points spaced pxPerSlot apart. Files
        // of 201 bytes or less get no waveform.
        if (halfLength > 100) {
            int lenSeg = ((int) (halfLength / 100f)) << 1;

            wavePoints = new float[lenSeg];
            float yAmp = 0;
            int i = 0;
            int halfLen = (int) halfLength;
            boolean show = true;
            int scarto = 0;
            double bufferRiduzione[] = null;
            int lenLettura = 0;
            for (int t = 0; t < halfLen; t += 100) {
                if (i < lenSeg) {
                    wavePoints[i] = currentLx;
                    // Read k starts at byte k * 200; with 20,000 bytes the last read (k = 99)
                    // would start at 19,800, so the next line moves it back to 19,799.
                    int dimReale = (lenLettura * 200);
                    // Keep the 200-byte read inside the file.
                    int offset = dimReale >= ((halfLen << 1) - 1) - 200 ? ((halfLen << 1) - 1) - 200 : dimReale;
                    lenLettura += 1;
                    // A failed read is ignored, leaving the previous buffer in place.
                    try {
                        bufferRiduzione = WavAudioUtils.bytesToSamples(waveReader.readAt(200, offset));
                    } catch (IOException e) {
                    }
                    // The picks alternate slot by slot. Even slots take the index from
                    // jniGslWrapper.arrayMax, and odd slots take it from indexOfMin. Both results are
                    // used as an index into bufferRiduzione.
                    if (show) {
                        scarto = jniGslWrapper.arrayMax(bufferRiduzione, bufferRiduzione.length);
                    } else {
                        scarto = android.support.v7.app.AppUtils.indexOfMin(bufferRiduzione);
                    }
                    // Flips the pick so the next slot uses the other extreme.
                    show = show ? false : true;
                    /// assumiamo massima ampiezza valga 1
                    yAmp = (float) bufferRiduzione[scarto];
                    // The picked value goes to AuditionScorer.interpolate with the band from 60 px
                    // below the minFreq guide to heightPixels - marginTop - 10 and the source
                    // range 0 to 1.
                    wavePoints[i + 1] = AuditionScorer.interpolate(freqToY(minFreq) + 60, displayMetrics.heightPixels - marginTop - 10, (float) 0.0, (float) 1.0, yAmp);
                    currentLx += pxPerSlot;
                    i += 2;
                }
            }
        }

        wavePath = new Path();
        fillPath(wavePoints, wavePath);

        // buildFreqPoints and buildAmpPoints leave their previous arrays in place when the input
        // is empty.
        buildFreqPoints();
        upperPath = new Path();
        fillPath(upperPoints, upperPath);

        buildAmpPoints();
        lowerPath = new Path();
        fillPath(lowerPoints, lowerPath);

        updateGridLines();

        // Must exist before buildNoteData, which formats intensities and times with it; "#.##"
        // prints 3.14159 as 3.14 and 2.0 as 2.
        decimalFormat = new DecimalFormat("#.##");
        buildNoteData();
    }

    /**
     * Margins are lengths set for an 800-px-tall screen and scaled to the real height: at
     * heightPixels 1600, marginTop is 100, marginBottom 140 and heightScale 1600 / (770 + 100 +
     * 140), about 1.58.
     */
    private void computeScale() {
        displayMetrics = viewContext.getResources().getDisplayMetrics();
        int altezzaRiferimento = displayMetrics.heightPixels;
        maxFreq = 800f;
        minFreq = 30f;
        densityScale = displayMetrics.density * 2;
        marginTop = scaleToScreen(50f);
        marginBottom = scaleToScreen(70f);
        heightScale = (float) altezzaRiferimento / (getDiff_freq() + marginTop + marginBottom);
    }


    private float scaleToScreen(float value) {
        // Example: 50 becomes 100 on a 1600-px screen.
        return (((float) (displayMetrics.heightPixels * value)) / 800f);
    }

    /**
     * Build the x positions of the vertical grid lines at regular times.
     */
    private void updateGridLines() {
        // seconds is the number of 100-sample slots per second and count the number of whole
        // seconds in the file. At a sample rate of 44100 and pxPerSlot 4, lines fall every 1764
        // px, and a 2.5-second file gets 2 lines.
        int seconds = (int) (AudioConfig.sampleRate / 100f);
        int count = (int) ((float) halfLength / AudioConfig.sampleRate);
        gridLines = new float[count];
        float pos = 0f;

        for (int i = 0; i < count; i++) {
            pos += (pxPerSlot * seconds);
            gridLines[i] = pos;
        }
    }

    /**
     * Transform upper contour from frequency to plot units
     */
    private void buildFreqPoints() {
        // Each value becomes one x,y pair, with x advancing pxPerUnit per value; values at or
        // below minFreq are pinned to the minFreq baseline.
        int len = freqValues.length;
        float yMin = freqToY(minFreq);
        int lenCons = len << 1;

        if (len > 0) {
            upperPoints = new float[lenCons];
            float xCurrent = 0f;
            int i = 0;
            for (int t = 0; t < freqValues.length; t++) {
                if (i < lenCons) {
                    if (freqValues[t] <= minFreq) {
                        upperPoints[i] = xCurrent;
                        upperPoints[i + 1] = yMin;
                    } else {
                        upperPoints[i] = xCurrent;
                        upperPoints[i + 1] = freqToY((float) freqValues[t]);
                    }


                    xCurrent += pxPerUnit;
                    i += 2;
                }
            }
        }
    }

    /**
     * Transform lower contour from frequency to plot units
     */
    private void buildAmpPoints() {
        // Same mapping as buildFreqPoints, applied to ampValues with the same pxPerUnit spacing.
        int i = 0;
        float currentX = 0f;
        int len = ampValues.length;
        int lenCons = len << 1;

        float yMin = freqToY(minFreq);

        if (len > 0) {
            lowerPoints = new float[lenCons];

            for (int t = 0; t < len; t++) {
                if (i < lenCons) {
                    if (ampValues[t] <= minFreq) {
                        lowerPoints[i] = currentX;
                        lowerPoints[i + 1] = yMin;
                    } else {
                        lowerPoints[i] = currentX;
                        lowerPoints[i + 1] = freqToY((float) ampValues[t]);
                    }

                    currentX += pxPerUnit;
                    i += 2;
                }
            }
        }
    }

    /**
     * Convert frequency to plot units
     */
    private float freqToY(float freq) {
        // The plot height leaves out both top and bottom margins; the interpolated value is
        // subtracted from it, so a larger interpolated value gives a smaller y, higher on screen.
        float plotHeight = displayMetrics.heightPixels - (marginTop * 2) - marginBottom;
        return plotHeight - AuditionScorer.interpolate(30f, plotHeight, minFreq, maxFreq, freq);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.save();

        paint.setTypeface(typeface);

        // Keeps the zoomed content covering the view: at zoom 2 and width 1000, panX is held
        // between -1000 and 0; at zoom 1 both limits are 0.
        if (-panX < 0) {
            panX = 0;
        } else if (-panX > (zoom - 1f) * viewWidth) {
            panX = (1f - zoom) * viewWidth;
        }


        if (-panY < 0) {
            panY = 0;
        } else if (-panY > (zoom - 1f) * viewHeight) {
            panY = (1f - zoom) * viewHeight;
        }

        // Scale first, then translate by pan / zoom, so the pan stays in screen pixels: a pan of
        // -200 at zoom 2 shifts the content by 100 content units.
        canvas.scale(zoom, zoom);
        canvas.translate(panX / zoom, panY / zoom);

        canvas.drawColor(Color.WHITE);
        paint.setDither(true);
        paint.setAntiAlias(true);

        paint.setColor(colorGrey);

        paint.setStrokeWidth(strokeThin);
        // setAlpha must follow setColor each time, because setColor also replaces the alpha.
        paint.setAlpha(120);
        canvas.drawLine(0, yMinLine, contentWidth, yMinLine, paint);
        canvas.drawLine(0, yMaxLine, contentWidth, yMaxLine, paint);

        // Draw vertical grid lines.
        paint.setColor(colorGrey);
        for (float x : gridLines) {
            canvas.drawLine(x, 0, x, displayMetrics.heightPixels, paint);
        }


        // noteLabels[1] and midiFrequencies share one index, so the two tables must list the same
        // notes in the same order; only notes starting with 'C' strictly inside the plot range get
        // a line and label.
        String[] list = AuditionScorer.noteLabels[1];
        float valueLimite;
        int index = 0;
        for (String note : list) {
            char letter = note.charAt(0);
            if (letter == 'C') {
                valueLimite = (float) AuditionScorer.midiFrequencies[index];
                if (valueLimite > minFreq && valueLimite < maxFreq) {
                    float y = freqToY(valueLimite);
                    paint.setColor(colorGrey);
                    canvas.drawLine(0, y, contentWidth, y, paint);
                    paint.setColor(colorAzureText);
                    paint.setTextSize(10f);
                    canvas.drawText(note, 5, y - 3, paint);
                }
            }
            ++index;
        }


        // Draw min and max values
        float yMin = freqToY((float) minValue);
        float yMax = freqToY((float) maxValue);

        paint.setColor(colorAzureText);
        canvas.drawLine(0, yMin, contentWidth, yMin, paint);
        canvas.drawLine(0, yMax, contentWidth, yMax, paint);

        paint.setColor(colorBordeaux);
        paint.setTextSize(15f);
        if (minNote != null) {
            canvas.drawText("min: " + minNote, 25, yMin - 3, paint);
        }
        if (maxNote != null) {
            canvas.drawText("max: " + maxNote, 25, yMax - 3, paint);
        }

        // The band runs from yMax, the smaller y, down to yMin.
        rangeRect.set(0.0f, yMax, contentWidth, yMin);
        paint.setColor(colorGreen);
        paint.setAlpha(50);
        canvas.drawRect(rangeRect, paint);


        // All layers below are shifted 100 px right; onSingleTapUp subtracts the same 100 when
        // hit-testing notes, so the two values must change together.
        canvas.translate(100.0f, 0.0f);


        // Draw order puts the waveform at the bottom and the upper contour on top.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colorOrange);
        paint.setStrokeWidth(strokeThick);
        drawPath(canvas, wavePoints);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeMedium);
        paint.setColor(colorAzureLine);
        drawPath(canvas, lowerPoints);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colorDark);
        paint.setStrokeWidth(strokeMedium);

        drawPath(canvas, upperPoints);


        if (showDetails) {
            drawBars(canvas);
            drawDots(canvas);
            drawConnectors(canvas);
        }

        // Drawn only once updateCursor has created the line.
        if (cursorLine != null) {
            paint.setColor(colorAzure);
            canvas.drawLine(cursorLine[0], cursorLine[1], cursorLine[0], cursorLine[2], paint);
        }

        if (!multiMode) {

            // When no note is selected (-1) or the index is past the last note, nothing is
            // highlighted.
            if (selectedIndex != -1 && selectedIndex < noteBounds.length) {


                // Draw the note selection rect.
                selectionRect.set(noteBounds[selectedIndex][0], 0.0f, noteBounds[selectedIndex][1], displayMetrics.heightPixels);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorAzure);
                paint.setAlpha(170);
                canvas.drawRect(selectionRect, paint);

                String freqLabel = "F: " + noteLabels[selectedIndex];
                String intensityLabel = "I: " + intensityLabels[selectedIndex];
                String timeLabel = "T: " + timeLabels[selectedIndex];

                float rectMedio, rectROffset, boxWidthTmp;
                int i = selectedIndex;
                // rectMedio is half the note width, so the bubble starts at the note's horizontal
                // middle.
                rectMedio = ((noteBounds[selectedIndex][1] - noteBounds[selectedIndex][0]) / 2);


                boxWidthTmp = (boxWidth);
                rectROffset = (boxGap);
                // If the bubble top would be less than 10 px from the top edge, the new offset
                // drops the bubble by a third of the screen height: at 1200 px it moves 400 px
                // down.
                if (noteY[i] - boxOffset - boxGap < 10.0f) {
                    rectROffset = boxGap - displayMetrics.heightPixels / 3.0f;
                }

                // Draw the note tool tip bubble.
                paint.setColor(colorBrownBox);
                paint.setAlpha(210);

                // The bubble is boxWidth plus padding on both sides wide and boxOffset tall,
                // ending rectROffset above the note.
                labelRect.set(noteX[i] + rectMedio,
                        noteY[i] - boxOffset - rectROffset,
                        noteX[i] + rectMedio + 2 * boxPadding + boxWidthTmp,
                        noteY[i] - rectROffset);
                canvas.drawRoundRect(labelRect, 20.0f, 20f, paint);

                // Draw the note tool tip text over the bubble.
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(labelSize);
                paint.setColor(Color.WHITE);
                // Three text lines, each about one padding below the previous one, starting one
                // padding and one label height below the bubble top.
                canvas.drawText(freqLabel, noteX[i] + rectMedio + boxPadding, noteY[i] - rectROffset - boxOffset + boxPadding + labelSize, paint);
                canvas.drawText(intensityLabel, noteX[i] + rectMedio + boxPadding, noteY[i] - rectROffset - boxOffset + (2 * boxPadding + labelSize), paint);
                canvas.drawText(timeLabel, noteX[i] + rectMedio + boxPadding, noteY[i] - rectROffset - boxOffset + (3 * boxPadding + labelSize), paint);


            }
        } else {
            // In multi mode the range runs from the left bound of multiStart to the right bound of
            // multiEnd and is drawn only when both indices are valid.
            if (multiStart != -1 && multiStart < noteBounds.length && multiEnd != -1 && multiEnd < noteBounds.length) {
                selectionRect.set(noteBounds[multiStart][0], 0.0f, noteBounds[multiEnd][1], displayMetrics.heightPixels);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorNavy);
                paint.setAlpha(170);
                canvas.drawRect(selectionRect, paint);
            }


        }

        canvas.restore();
    }


    /**
     * Joins consecutive x,y pairs with straight segments; the bound length - 3 keeps i + 3 in
     * range, so arrays with fewer than two points draw nothing.
     */
    private void drawPath(Canvas canvas, float[] contour) {
        if (contour != null) {
            for (int i = 0; i < contour.length - 3; i += 2) {
                canvas.drawLine(contour[i], contour[i + 1], contour[i + 2], contour[i + 3], paint);
            }
        }
    }

    /**
     * The color is changed only when the category differs from the previous note, relying on the
     * paint carrying it over between iterations. barTypes must not be longer than noteBounds.
     */
    private void drawBars(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < barTypes.length; i++) {
            if (i == 0) {
                paint.setColor(colorsBar[barTypes[i] - 1]);
            } else if (barTypes[i] != barTypes[i - 1]) {
                paint.setColor(colorsBar[barTypes[i] - 1]);
            }

            // Each bar runs from 10 px below the note's dot down to the minFreq line.
            barRect.set(noteBounds[i][0], noteY[i] + 10.0f, noteBounds[i][1], yMinLine);

            paint.setAlpha(200);
            paint.setStrokeWidth(strokeThick);
            canvas.drawRect(barRect, paint);
        }
    }

    /**
     * Draw the circles representing the note stability ('tenute').
     */
    private void drawDots(Canvas canvas) {
        // Colors follow the same carry-over rule as drawBars but index colorsDot directly.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < dotTypes.length; i++) {
            if (i == 0) {
                paint.setColor(colorsDot[dotTypes[i]]);
            } else if (dotTypes[i] != dotTypes[i - 1]) {
                paint.setColor(colorsDot[dotTypes[i]]);
            }


            paint.setAlpha(170);
            float pos = ((noteBounds[i][1] - noteBounds[i][0]) / 2);
            float x = noteBounds[i][1] - pos;
            // The radius is half the half-width, capped at 18: a 60-px note gives 15, a 100-px
            // note gives 18.
            float radius = Math.min(pos / 2.0f, 18.0f);
            canvas.drawCircle(x, noteY[i], radius, paint);

            // Draw a small, more opaque centre.
            paint.setAlpha(250);
            canvas.drawCircle(x, noteY[i], radius / 6, paint);
        }
    }

    /**
     * Draw the connectors between consecutive notes, coloured by interval category.
     */
    private void drawConnectors(Canvas canvas) {
        // Entry i joins note i to note i + 1, so lineTypes needs at least one entry fewer than
        // there are notes.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < lineTypes.length; i++) {
            if (i == 0) {
                paint.setColor(colorsBar[lineTypes[i] - 1]);
            } else if (lineTypes[i] != lineTypes[i - 1]) {
                paint.setColor(colorsBar[lineTypes[i] - 1]);
            }

            paint.setAlpha(170);
            paint.setStrokeWidth(strokeMedium);

            // Line extends from note to note.
            float pos1 = ((noteBounds[i][1] - noteBounds[i][0]) / 2);
            float x = noteBounds[i][1] - pos1;
            float pos2 = ((noteBounds[(i + 1)][1] - noteBounds[(i + 1)][0]) / 2);
            float x1 = noteBounds[(i + 1)][1] - pos2;
            canvas.drawLine(x, noteY[i], x1, noteY[(i + 1)], paint);
        }
    }

    /**
     * Build lists of labels for the notes and intervals in the melody, and the note positions.
     * <p/>
     * Label for each note is the name of the note followed by the offset from standard pitch.
     */
    private void buildNoteData() {
        // intensityLabels has one more slot than noteInfos because labels are shifted by one note.
        // noteNames, pitchValues and levelValues are read at every note index, so each needs at
        // least primeNotes.size() entries.
        noteLabels = new String[primeNotes.size()];
        intensityLabels = new String[noteInfos.length + 1];
        timeLabels = new String[stdValues.length];
        intensityLabels[0] = ""; // first note does not have previous; avoid fake 0 value

        noteX = new float[primeNotes.size()];
        noteY = new float[primeNotes.size()];
        noteBounds = new float[primeNotes.size()][2];

        float[] minRectLenForDraw = new float[]{15f * displayMetrics.density, 30f * displayMetrics.density};
        int index = 0;
        for (IndiciPrimenote indiciPrimenote : primeNotes) {

            String noteLabel = noteNames[index];
            double offset = pitchValues[index];
            String intervalLabel = "";
            double rawIntensity = -1;
            if (index < noteInfos.length) {
                rawIntensity = noteInfos[index].getValue();
                // An interval class outside intervalNames leaves the label empty.
                int parsed = android.support.v7.app.AppUtils.intervalClass(noteInfos[index].getCount());
                if (parsed >= 0 && parsed < AuditionScorer.intervalNames.length) {
                    intervalLabel = AuditionScorer.intervalNames[parsed];
                }
            }

            // Cents are cut toward zero and the minus sign comes from the number itself: 12.7
            // gives "(+12)", -3.4 gives "(-3)" and 0 gives "(0)".
            String signSymbol = offset > 0.0 ? "+" : "";
            noteLabels[index] = noteLabel + " (" + signSymbol + (int) offset + ")";

            // First note does not have previous.
            if (index < noteInfos.length) {
                // noteInfos[k] labels note k + 1, so note 0 keeps its empty label.
                intensityLabels[index + 1] = intervalLabel + " (" + decimalFormat.format(rawIntensity) + ")";
            }
            if (index < stdValues.length) {
                timeLabels[index] = decimalFormat.format(stdValues[index]);
            }

            // Start and end indices are in contour units, so multiplying by pxPerUnit places notes
            // on the same x scale as the contours.
            int startIndice = (int) (indiciPrimenote.getStart());
            int lastIndice = (int) (indiciPrimenote.getEnd());


            noteX[index] = startIndice * pxPerUnit;
            noteBounds[index][0] = noteX[index];

            noteBounds[index][1] = lastIndice * pxPerUnit;


            if (index > 0) {
                primeNotes.get(index - 1).getStart();
            }


            // Each note sits 10 px above the y of its level value.
            noteY[index] = freqToY((float) levelValues[index]) - 10f;

            index++;

        }
    }

    // Change on orientation
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // A new orientation changes the screen height, so scale and all pixel arrays are rebuilt.
        orientation = newConfig.orientation;
        computeScale();
        updateLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Stores the view size used by the pan clamp in onDraw; the pixel arrays are not rebuilt
        // here.
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        computeScale();
        viewWidth = newWidth;
        viewHeight = newHeight;
        initPaint();
    }


    /**
     * Moves to the first pair and lines to each later one; a null or empty array leaves the path
     * untouched, not reset.
     */
    private static void fillPath(float[] contour, Path path) {
        if (contour != null && contour.length > 0) {
            path.reset();
            for (int i = 0; i < contour.length; i += 2) {
                if (i == 0) {
                    path.moveTo(contour[i], contour[i + 1]);
                } else {
                    path.lineTo(contour[i], contour[i + 1]);
                }
            }
        }
    }

    public float getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public float getDiff_freq() {
        // 770 Hz with the fixed range; computeScale uses it as the plot height in its reference
        // units.
        return maxFreq - minFreq;
    }

    public void setDiff_freq(float diff_freq) {
    }

    public Paint getSfondoPaint() {
        return backgroundPaint;
    }

    public void setSfondoPaint(Paint sfondoPaint) {
        this.backgroundPaint = sfondoPaint;
    }

    public Paint getmPaint() {
        return paint;
    }

    public void setmPaint(Paint mPaint) {
        this.paint = mPaint;
    }

    /**
     * Create the paint used for all drawing.
     */
    private void initPaint() {
        // Replacing the Paint here also drops any Paint given through setmPaint.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        new Path();

    }

    public float getWidth_per_data() {
        // clearAll scrolls to this width to reach the end of the plot.
        return Math.max(contentWidth, displayMetrics.widthPixels);
    }

    public void setAudioTrack(AudioTrack at) {
        this.audioTrack = at;
    }


    /**
     * Start playback on a new thread.
     */
    final void startPlayback() {
        // Each call starts a new thread and overwrites playbackThread, so stopPlayback can only
        // interrupt the most recent one.
        playbackThread = new Thread(new PlaybackTask(this));
        playbackThread.start();
    }


    void playFrom(long startByte, long endByte) {
        // The parameters shadow the fields of the same names and the fields are not updated;
        // RangePlaybackTask receives endByte before startByte.
        playbackThread = new Thread(new RangePlaybackTask(this, endByte, startByte));
        playbackThread.start();
    }

    private boolean isAudioPlaying() {
        return WavAudioUtils.isTrackPlaying(audioTrack);
    }

    // Start playback when the track is idle, stop it otherwise.
    private void togglePlayback() {
        if (!isAudioPlaying()) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }


    /**
     * Stops the track, interrupts the thread if it is still running, then blocks the caller for
     * 500 ms. Any exception is ignored and skips the remaining steps, including the pause.
     */
    final void stopPlayback() {
        try {
            WavAudioUtils.stopTrack(audioTrack);
            if (playbackThread.isAlive()) {
                playbackThread.interrupt();
            }
            Thread.sleep(500);
        } catch (Exception e) {
        }

    }

    final void updateCursor() {
        // The line is stored as x, top and bottom, a full-height vertical line at cursorX.
        if (cursorLine == null) {
            cursorLine = new float[3];
        }
        cursorLine[0] = cursorX;
        cursorLine[1] = 0.0f;
        cursorLine[2] = displayMetrics.heightPixels;
    }

    public void setForPlayng(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
        resetPlayback();
    }

    /**
     * Sets the cursor to 0 and the byte range to the whole file (endByte is inclusive). audioTrack
     * must already be set, since applyPlaybackListener calls it directly.
     */
    final void resetPlayback() {
        cursorX = 0.0f;
        startByte = 0;
        endByte = (int) (lengthBytes - 1);

        positionListener = new PlaybackPositionListener(this);
        updateCursor();
        applyPlaybackListener();
    }

    final void applyPlaybackListener() {
        // AudioTrack reports position every notifyPeriod frames, the amount of audio that one
        // pxPerUnit step covers.
        audioTrack.setPositionNotificationPeriod(notifyPeriod);
        audioTrack.setPlaybackPositionUpdateListener(positionListener);
    }

    protected final void advancePlayhead() {
        // Each step moves the cursor by one notifyPeriod of audio and reselects the note under it.
        cursorX += pxPerUnit;
        updateCursor();
        updateSelectedIndex();
        // Scrolls only when the cursor is within 10 px of a multiple of half the screen width: at
        // width 1080 and cursorX 1083, mod is 3, so the view scrolls to 813, a quarter screen left
        // of the cursor; otherwise it only redraws.
        float mod = cursorX % (displayMetrics.widthPixels / 2);
        if (mod > -10 && mod < 10) {
            scrollContentTo((int) cursorX - (displayMetrics.widthPixels / 4));
        } else {
            invalidate();
        }

    }

    private void scrollContentTo(int displacement) {
        // Requires the view's grandparent to be a HorizontalScrollView, or the cast fails.
        final HorizontalScrollView hScrollView = (HorizontalScrollView) getParent().getParent();
        hScrollView.scrollTo(displacement, 0);
    }

    private void scrollContentBy(int displacement) {
        final HorizontalScrollView hScrollView = (HorizontalScrollView) getParent().getParent();
        hScrollView.scrollBy(displacement, 0);
    }

    /**
     * Remembers the last non-negative selection before looking up the note under the cursor;
     * prepare and finish fall back to it when no note is under the cursor.
     */
    protected final void updateSelectedIndex() {
        if (selectedIndex >= 0) {
            lastSelected = selectedIndex;
        }
        // cursorX / pxPerUnit converts pixels back to the contour units of IndiciPrimenote start
        // and end.
        selectedIndex = IndiciPrimenote.indexContaining(primeNotes, cursorX / pxPerUnit);
        // On the first call lastSelected also takes the newly found index.
        if (firstUpdate) {
            if (selectedIndex >= 0) {
                lastSelected = selectedIndex;
            }
            firstUpdate = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evento) {
        // ACTION_MASK strips the pointer index so second-finger down and up events match their
        // cases.
        switch (evento.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = modeDrag;
                // Subtracting the saved pan makes a new drag continue from where the last one
                // ended.
                touchStartX = evento.getX() - savedPanX;
                touchStartY = evento.getY() - savedPanY;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                hasMoved = false;
                savedPanX = panX;
                savedPanY = panY;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                touchMode = modeZoom;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = modeDrag;
                savedPanX = panX;
                savedPanY = panY;

                break;
            case MotionEvent.ACTION_MOVE:
                panX = evento.getX() - touchStartX;
                panY = evento.getY() - touchStartY;

                // Any movement from the starting point counts, since the test is a distance above
                // 0.
                if (Math.sqrt(Math.pow(evento.getX() - (touchStartX + savedPanX), 2)
                        + Math.pow(evento.getY() - (touchStartY + savedPanY), 2)) > 0) {
                    hasMoved = true;
                }
                break;
        }


        // At zoom 1 the pan is clamped to zero anyway, so drags redraw only while zoomed; pinches
        // always redraw.
        if ((touchMode == modeDrag && zoom != 1f && hasMoved) || touchMode == modeZoom) {
            invalidate();
        }

        // Both detectors see every event; only the tap detector's result is returned.
        scaleDetector.onTouchEvent(evento);
        return gestureDetector.onTouchEvent(evento);
    }

    // funzione che riposiziona il cursore sulla traccia audio, qualunque sia la sua posizione
    final void repositionCursor() {

        try {
            long dimByteAudioFile = (lengthBytes);
            float lenInPx = (dimByteAudioFile / 100f) * densityScale;
            float currentLx = cursorX;
            // Pixels become samples (cursorX * 100 / densityScale) and the shift doubles that to
            // bytes: densityScale 4 and cursorX 400 give 10,000 samples, byte 20,000.
            startByte = (int) (dimByteAudioFile * currentLx / lenInPx) << 1;
            endByte = (dimByteAudioFile - 1);

            // Clamping fixes the start and alignment then trims the end; endByte is the last byte,
            // lengthBytes - 1.
            startByte = clampToLength(startByte, endByte);

            long[] rifasamento = alignToFrame(endByte, startByte);

            endByte = rifasamento[0];
            startByte = rifasamento[1];
        } catch (Exception e) {
            Log.d(TAG, "Non riesco a riposizionare cursore, " + e);
        }
    }


    /**
     * Returns the byte range of one note, from its left bound, or from the cursor when the cursor
     * is strictly inside the note, to its right bound, using the same pixel-to-byte formula as
     * repositionCursor. The fields are not changed; on any exception their current values are
     * returned.
     */
    private long[] computeTrackRange(int position) {

        // costruire selezione traccia dai byte e riprodurre
        long fromByte = startByte;
        long toByte = endByte;

        try {

            int lengBytes = (int) lengthBytes;
            float len = (float) (lengBytes);
            float[] points = upperPoints;
            float lenInPx = len / 100f;
            lenInPx *= densityScale;

            Log.d(TAG, "ricalcolaPosizioneTraccia index:" + position);
            int indexReal = position;


            // Negative indices fall back to the first note.
            if (indexReal < 0) {
                indexReal = 0;
            }
            if (indexReal > noteBounds.length) {
                indexReal = noteBounds.length;
            }

            float[] boundsS = noteBounds[indexReal];
            Log.d(TAG, "CooNoteToPlay size:" + boundsS.length);

            float startS = boundsS[0];
            float lenS = boundsS[1];

            float startF = startS;


            // se la posizione del cursore è compresa tra l'inizio della nota e la fine, colloco lì l'inizio

            if (cursorX > startS && cursorX < lenS) {
                startF = cursorX;
            }

            // Example with densityScale 4: a note from 400 to 600 px becomes samples 10,000 to
            // 15,000, bytes 20,000 to 30,000.
            fromByte = (int) (startF * lengBytes / lenInPx) << 1;
            toByte = (int) (lengBytes * lenS / lenInPx) << 1;

            Log.d(TAG, "prima di sistema, da byte a :" + fromByte + " " + toByte);


            fromByte = clampToLength(fromByte, toByte);

            long[] rifasamento = alignToFrame(toByte, fromByte);

            toByte = rifasamento[0];
            fromByte = rifasamento[1];


            Log.d(TAG, "da byte a :" + fromByte + " " + toByte + " len: " + (lengBytes - 1));
        } catch (Exception e) {
            Log.d(TAG, "Non riesco a riposizionare cursore, " + e);
        }
        return new long[]{fromByte, toByte};
    }


    /**
     * Returns the byte range from the left bound of note fromIndex to the right bound of note
     * toIndex with the same conversion, clamping and alignment as computeTrackRange; on any
     * exception the current startByte and endByte come back.
     */
    long[] computeRange(int fromIndex, int toIndex) {

        long fromByte = startByte;
        long toByte = endByte;
        try {

            int lungBytes = (int) lengthBytes;
            float len = (float) (lungBytes);
            float[] points = upperPoints;
            float lenInPx = len / 100f;
            lenInPx *= densityScale;
            int indexFrom = fromIndex < 0 ? 0 : fromIndex;
            int indexTo = toIndex > noteBounds.length ? toIndex - 1 : toIndex;


            float[] boundsS = noteBounds[indexFrom];
            float[] boundsE = noteBounds[indexTo];
            Log.d(TAG, "CooNoteToPlay e toPlayto size:" + boundsS.length + " " + boundsE.length);

            float startF = boundsS[0];
            float lenF = boundsE[1];


            fromByte = (int) (len * startF / lenInPx) << 1;
            toByte = (int) (lenF * len / lenInPx) << 1;


            fromByte = clampToLength(fromByte, toByte);

            long[] rifasamento = alignToFrame(toByte, fromByte);

            toByte = rifasamento[0];
            fromByte = rifasamento[1];


            Log.d(TAG, "da byte a :" + fromByte + " " + toByte + " len: " + (lungBytes - 1));

        } catch (Exception e) {
            Log.d(TAG, "Non riesco a riposizionare cursore, " + e);
        }
        return new long[]{fromByte, toByte};

    }


    // Drop the last byte when the range length is odd.
    private static long[] alignToFrame(long end, long start) {
        // Since 16 is even, the test reads the parity of the range length: 0 to 19,999 (20,000
        // bytes) is kept, 0 to 20,000 (20,001 bytes) becomes 0 to 19,999.
        boolean isOdd = (end - start + 1) % 16 % 2 != 0;

        return new long[]{isOdd ? end - 1 : end, start};
    }

    // Move an odd start to an even byte and keep it inside the track; 0 if it is not before the limit.
    private long clampToLength(long value, long limit) {
        // An odd value moves one byte toward the limit when below it and down otherwise: 101 with
        // limit 500 becomes 102, while 501 becomes 500, which is not below 500 and so returns 0.
        if (value % 16 % 2 != 0) {
            value = value < limit ? value + 1 : value - 1;
        }

        if (limit > lengthBytes) {
            limit = lengthBytes;
        }

        if (value < 0) {
            value = 0;
        }

        return value < limit ? value : 0;
    }

    /**
     * Moves the cursor, reselects the note under it and redraws.
     */
    private void setCursorX(float start) {
        cursorX = start;
        updateCursor();
        updateSelectedIndex();
        invalidate();
    }


    @Override
    public final void onPlaybackStart() {
    }


    @Override
    public final void onPlaybackEnd() {
        // When the track has stopped, the next range is prepared: in multi mode the multiStart to
        // multiEnd range with the cursor at its first note, otherwise the range from the cursor to
        // the end of the file.
        if (!WavAudioUtils.isTrackPlaying(audioTrack)) {
            if (multiMode) {
                cursorX = noteBounds[multiStart][0];
                long[] range = computeRange(multiStart, multiEnd);
                startByte = range[0];
                endByte = range[1];
            } else {
                repositionCursor();
                updateSelectedIndex();
            }


            // post runs the task on the UI thread.
            this.post(new PlaybackFinishTask(this));

        } else {
            this.post(new MarkerReachedTask(this));
        }
    }

    private int getDrawOptionIndex() {
        return drawOption ? 1 : 0;
    }

    @Override
    public final void play(int pos) {
        // Starts playback only if the track is idle, then scrolls so the cursor sits a quarter
        // screen from the left edge.
        if (!WavAudioUtils.isTrackPlaying(audioTrack)) {
            startPlayback();
        }

        this.following = true;
        this.seeking = false;

        scrollContentTo((int) cursorX - (displayMetrics.widthPixels / 4));
    }

    @Override
    public final void stop() {
        seeking = true;
        stopPlayback();
    }

    @Override
    public final void reset() {
        // Cursor at the first note's left bound, which is not strictly inside the note, so the
        // range covers the whole first note.
        setCursorX(noteBounds[0][0]);

        long[] rifasamento = computeTrackRange(0);
        stopPlayback();
        playFrom(rifasamento[0], rifasamento[1]);

        scrollContentTo(0);

        seeking = true;

    }

    @Override
    public final void prepare() {

        // With no note under the cursor the last selection is used; an index past the end wraps to
        // the first note.
        if (selectedIndex < 0) {
            selectedIndex = lastSelected;
        }

        if (selectedIndex >= noteBounds.length) {
            selectedIndex = 0;
        }

        if (selectedIndex < noteBounds.length - 1 && selectedIndex >= 0) {
            seeking = true;

            // setCursorX recomputes selectedIndex from the new cursor position, so the range below
            // is computed for the note found there, not for the note selected before the call.
            setCursorX(noteBounds[selectedIndex + 1][0]);

            long[] rifasamento = computeTrackRange(selectedIndex);

            stopPlayback();

            playFrom(rifasamento[0], rifasamento[1]);
            if (selectedIndex < noteBounds.length - 1 && selectedIndex >= 0 && noteBounds[selectedIndex].length > 0) {
                scrollContentBy((int) (noteBounds[selectedIndex][1] - noteBounds[selectedIndex][0]));
            }


        }
    }

    @Override
    public final void finish() {
        // Same fallbacks as prepare; the first note has no previous note, so nothing happens at
        // index 0.
        if (selectedIndex < 0) {
            selectedIndex = lastSelected;
        }

        if (selectedIndex >= noteBounds.length) {
            selectedIndex = 0;
        }

        if (selectedIndex > 0) {
            stopPlayback();
            seeking = true;


            // As in prepare, selectedIndex is re-read after setCursorX, so the range and scroll
            // width come from the note under the new cursor.
            setCursorX(noteBounds[selectedIndex - 1][0]);

            long[] rifasamento = computeTrackRange(selectedIndex);

            playFrom(rifasamento[0], rifasamento[1]);
            if (selectedIndex > 0) {
                scrollContentBy(-(int) (noteBounds[selectedIndex][1] - noteBounds[selectedIndex][0]));
            }

        }
    }

    @Override
    public final void clearAll() {
        // Jumps to the last note; an empty note list gives index -1 and throws.
        int lenn = noteX.length;
        int finish = lenn - 1;
        seeking = true;

        setCursorX(noteBounds[finish][0]);

        long[] rifasamento = computeTrackRange(finish);
        stopPlayback();
        playFrom(rifasamento[0], rifasamento[1]);

        scrollContentTo((int) getWidth_per_data());

    }

    /**
     * Set the play controller.
     */
    public void setCompletePlayController(PlayControlBar playBar) {
        this.playController = playBar;
    }

    @Override
    public final void setRecording(boolean multiMode) {
        // Multi mode starts the range at the selected note; both modes end it at the last note.
        this.multiMode = multiMode;
        this.isPlaying = false;
        this.isPaused = false;

        if (multiMode) {
            multiStart = selectedIndex;
            multiEnd = noteBounds.length - 1;
        } else {
            multiStart = 0;
            multiEnd = noteBounds.length - 1;
        }
    }

    @Override
    public final void rewind() {
        // Opening a range clears isPaused; resume does the reverse when it closes the range.
        this.isPlaying = true;
        this.isPaused = false;
        // Nota A: the selected note opens the interval.
        multiStart = selectedIndex;

    }

    @Override
    public final void resume() {
        // Together with rewind this sets the range onDraw shows in multi mode and onPlaybackEnd
        // plays.
        this.isPlaying = false;
        this.isPaused = true;
        // Nota B: the selected note closes it.
        multiEnd = selectedIndex;

    }

    @Override
    public Context getListenerContext() {
        return viewContext;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Move the cursor to the note under the tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent evento) {
            // Notes are drawn shifted right by 100 px.
            float focusX = (evento.getX() - panX) / zoom - 100.0f;

            // Tap to content coordinates: tap x 500, panX -200, zoom 2 gives 700 / 2 - 100 = 250.
            // Bounds are inclusive, so a shared boundary picks the earlier note; a tap outside
            // every note returns false.
            for (int i = 0; i < noteBounds.length; i++) {
                if (focusX >= noteBounds[i][0] && focusX <= noteBounds[i][1]) {
                    setCursorX(noteBounds[i][0]);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent evento) {
            // Starts playback when the track is idle and stops it otherwise.
            togglePlayback();
            return true;
        }
    }

    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Details are hidden for the whole pinch.
            if (showDetails) {
                showDetails = false;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Details return only when the zoom ended exactly at 1, which happens when the clamp
            // hits minScale.
            if (zoom == 1f) {
                showDetails = true;
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor multiplies the current zoom and is then clamped: zoom 4 with a factor of
            // 1.5 gives 6, held at 5.
            zoom *= detector.getScaleFactor();
            zoom = Math.max(minScale, Math.min(zoom, maxScale));
            invalidate();
            return true;
        }
    }


}
