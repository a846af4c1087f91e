/*
 * Draws a live pitch display: a piano keyboard on the left, note lines, a downsampled waveform,
 * colored dots for detected pitches, and the nearest note name with its cents offset. Callers pass
 * data through setWaveOrig and setPitch, then call update, which recomputes sizes, rebuilds the
 * waveform points, pitch points and grid, picks the current note and posts a redraw; onDraw only
 * paints what those builders left behind. The visible note window (lowIndex..highIndex and their
 * frequencies) is shared state: findNote shifts it when a pitch falls outside, and drawKeys and
 * the frequency marker read it. Without all pro features, each construction counts as a trial use
 * and a notice is drawn; once the trial is over, only the notice is painted after the first
 * update.
 */
package com.wellalia.views;

import static com.wellalia.auditionjury.AuditionScorer.categorize;
import static com.wellalia.auditionjury.AuditionScorer.interpolate;
import static com.wellalia.auditionjury.AuditionScorer.midiFrequencies;
import static com.wellalia.auditionjury.AuditionScorer.noteLabels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.wellalia.activities.PreferenceHolder;
import com.wellalia.auditionjury.R;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.PurchaseState;
import com.wellalia.database.CounterManager;
import com.wellalia.jni.jniGslWrapper;
import com.wellalia.utils.Measurement;
import com.wellalia.utils.FontUtils;

import java.text.DecimalFormat;

/**
 * Displays the pitch values and the waveform against a piano keyboard.
 *
 */
public class PitchNoteView extends View implements PreferenceHolder {    
    private static final String TAG = PitchNoteView.class.getSimpleName();    
    /**
     * Reset by each constructor to 2 × screen density and used as the pixel step and stroke
     * multiplier; being static, every instance sees the value set by the latest constructor.
     */
    private static float lineWidthBase = 2;
    /**
     * Each constructor sets it to 50/800 of the screen height, and being static it is shared by
     * all instances.
     */
    private static float topMargin;		//scale to have Height visible on screen, considering scale factor of screen
	/**
	 * statusState holds STATE_OK when all features are owned, STATE_UNKNOWN once the second trial
	 * is over, and 0 while the trial still runs.
	 */
	private static short STATE_OK = 1;	
	private static short STATE_UNKNOWN = -1;
    
	/**
	 * All colors are static and reassigned from resources in every constructor, so every instance
	 * shares them.
	 */
	private static int darkColor;
	private static int accentColor;
	
    private static int lightGrayColor;
    private static int redColor;
    private static int yellowColor;
    private static int greenColor;
    private static int brownColor;
    private static int orangeColor;
    
    private float bottomMargin;
    private int orientation; // portrait / landscape
    private float scale;  // view needs to fill up the container 
    private DisplayMetrics displayMetrics;
	private float contentWidth; //width, in pixels, to be able to visualize the full song
    private int sampleRate;
    /**
     * Equals lineWidthBase; it is the horizontal distance between consecutive waveform points.
     */
    private float pixelStep; //size of the single pixel considering detail
    private float strokeWidthThin;
    private float strokeWidthThick;
    private int statusState;
    /**
     * Set to 180 × scale in buildWaveform and added to contentWidth.
     */
    private float topOffset;
    /**
     * Vertical distance between adjacent notes, in the units passed to toScreenY; half of it (10)
     * is both the ±50 cent band and the half-height of a black key.
     */
    private int noteSpacing;
    /**
     * Number of semitone steps between lowIndex and highIndex.
     */
    private int noteRange;
    /**
     * Loop counters reused by drawKeys; drawnNoteCount is the row given to the next visible note.
     */
    private int noteIndex;
    private int drawnNoteCount;
    private int keyboardWidth;
    private int blackKeyWidth;
    
    /**
     * Visible window as indices into midiFrequencies and their frequencies; it starts at 23..47,
     * findNote moves it, and drawKeys and the onDraw marker test read it.
     */
    private int firstNoteIndex;
    private int lowIndex ;
    private int highIndex ;
    private double lowFreq ;
    private double highFreq ;

    /**
     * Input range of toScreenY; their difference (770) also feeds scale.
     */
    private float rangeMax = 800;
    private float rangeMin = 30;
    /**
     * Screen y of the current note's centre, set in update; onDraw draws the green marker there.
     */
    private float currentNoteY;
	/**
	 * Screen y of rangeMin and rangeMax, set in buildWaveform; the grid borders and notice text
	 * positions depend on them.
	 */
	private float lineTopY;
	private float lineBottomY;
    private DecimalFormat decimalFormat;
    private String label;
    /**
     * Index of the current pass of dots across the screen, 0..maxCycles; update advances it and
     * wraps it to 0 after maxCycles, dropping the pitch buffers.
     */
    private int cycleCount=0;
    private int maxCycles = 5;
    /**
     * Frequency the note label is based on; setPitch replaces it only with a positive value, so a
     * silent frame keeps the previous pitch.
     */
    private double currentPitch = 200;
    /**
     * Remaining second-trial count shown in the pre-threshold notice.
     */
    private int sessionCount;

    /** The paint to draw with */
    private Paint paint;
    
    private float textSize = 25;
    private String currentNoteName;
    private String currentNoteDiff;
    
    private Context context;
    private double[] waveOrig;
    private double[] pitchValues;    
    /** Labels to show when users hasn't earned though trials all the pro features unlocked **/
	private String labelPreThresholdBefore;
	private String labelPreThresholdAfter;
    private String labelPostThresholdStart;
    private String labelPostThresholdEnd;
    
    /**
     * Number of update calls; once positive, onDraw stops after the expired-trial notice.
     */
    private int updateCount = 0;
    /**
     * x positions of the vertical one-second grid lines, rebuilt by buildGrid.
     */
    private float[] gridX;
    /**
     * Horizontal distance between consecutive pitch dots: samplesPerFrame / 50 × lineWidthBase.
     */
    private float stepWidth = 0;
    /**
     * update replaces this, and computeSizes derives stepWidth from it.
     */
    private int samplesPerFrame = 8000;
    /** The view mode, if off nothing is drawn */
	private boolean viewMode;
	
	/**
	 * Interleaved x,y pairs of the downsampled waveform; null until a waveform longer than
	 * sampleSize has been built.
	 */
	private float[] waveformPoints;
	private Path waveformPath;
	/**
	 * Interleaved x,y pairs for the pitch dots, with room for maxCycles − 1 passes of pitchValues;
	 * set back to null when the pass counter wraps.
	 */
	private float[] pitchPoints;
	private int[] pitchIndexes;	//contains the color category
	/**
	 * Screen y of each dot's note centre, parallel to pitchIndexes.
	 */
	private float[] pitchOffsets;
    /**
     * Number of raw samples collapsed into one waveform point.
     */
    private int sampleSize = 25;
    
   
	
    /**
     * Sets defaults, resolves trial state and colors, and derives margins and scale from the
     * screen height; it then builds the initially empty waveform, pitch and grid data. The Context
     * must be an Activity because of the cast further down.
     */
    public PitchNoteView(Context context, final boolean viewMode) {
        super(context);
        
        int[] noteColors = new int[] {
				 Color.parseColor("#1a800a"),	//verde
				 Color.parseColor("#19b4c8"),	//azzurro
				 Color.parseColor("#8e0b0b"),	//rosso
				};
        
        label = "";
        new Path();
		cycleCount = 0;
		maxCycles=5;
		
		this.viewMode = true;
		
        sampleRate = 8000;
        
        statusState = STATE_UNKNOWN;
        noteSpacing = 20;
        firstNoteIndex = 23;
        noteRange = 24;
        noteIndex = 0;
        drawnNoteCount = 0;
        keyboardWidth = 80;
        blackKeyWidth = 40;
        currentNoteName = "";
        currentNoteDiff = "";
        
		labelPreThresholdBefore = getResources().getString(R.string.melody_rt_pre_soglia_pre);
		labelPreThresholdAfter = getResources().getString(R.string.melody_rt_pre_soglia_after);
		labelPostThresholdStart = getResources().getString(R.string.melody_rt_post_soglia_inizio);
		labelPostThresholdEnd = getResources().getString(R.string.melody_rt_post_soglia_fine);     
       
		// Each construction without all pro features counts as a trial use: the counter goes up
		// and statusState selects the notice onDraw shows.
		if (!PurchaseState.hasAllFeatures()){
			CounterManager counterManager = new CounterManager(context);
			counterManager.incrementMelodyRtCount();
			
			sessionCount = PurchaseState.getRemainingSecondTrial(context);
			
			if (PurchaseState.isSecondTrialOver(context)){
				statusState = STATE_UNKNOWN;
			}
			else{
				statusState = 0;
			}
		}
		else{
			statusState = STATE_OK;
		}
        
        // Overrides the true assigned above and requests a redraw.
        setViewMode(viewMode);
        this.setId(-9999997);
        final Resources resourcesR = getResources();
       
        final int bordeaux = resourcesR.getColor(R.color.Bordeaux);
        final int arancioChiaro2 = resourcesR.getColor(R.color.Mioarancio);
        final int sabbiaAudition = resourcesR.getColor(R.color.marroneAudition);
        final int azzurroAudition = resourcesR.getColor(R.color.azzurroAudition);
        final int verdone = resourcesR.getColor(R.color.Green);
        final int giallone = resourcesR.getColor(R.color.Yellow);
        accentColor = arancioChiaro2;
        
        redColor = bordeaux;
        yellowColor = giallone;
        greenColor = verdone;
        brownColor = sabbiaAudition;
        orangeColor = arancioChiaro2;
        
        darkColor = Color.parseColor("#262f35");
        Color.parseColor("#333556");
        final int[] lm_colorScheme = {greenColor, yellowColor, redColor};
        final int[] noteCat5Colors = {brownColor, greenColor, yellowColor, orangeColor, redColor};
        
        lightGrayColor=(int) resourcesR.getColor(R.color.grigioChiaro);
        
        this.context = context;
        waveOrig = new double[0];
        pitchValues = new double[0];
        orientation = getResources().getConfiguration().orientation; 
        displayMetrics = this.context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        
        rangeMax = 800;
        rangeMin = 30;
        
        lineWidthBase = 2 * displayMetrics.density;  
        // Margins are fixed fractions of the screen height, 50/800 and 70/800; on a 1600 px screen
        // that gives 100 and 140 px.
        topMargin = scaleToHeight(50);
        bottomMargin = scaleToHeight(70);        
                    
        // For example, a 1600 px height gives 1600 / (770 + 100 + 140) ≈ 1.58; scale then sizes
        // topOffset and textSize in buildWaveform.
        scale = height / (getDiff_freq() + topMargin + bottomMargin); 	//note that height represents displayMetrics.heightPixel,
        	//which is the pixel height, already taking into account the scales of the displays
        String sizeLog = "height: "+scale+" orient: "+orientation+" riferim: "+height+" density: "+displayMetrics.density+" ";
      
        FontUtils.getTypeface(this.context, FontUtils.defaultFontId);
        Activity mainActivity = (Activity)context;
        // Refills displayMetrics from the window's display; the margins and scale above were
        // computed from the earlier values.
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        
        new Path();
        
        setFocusable(true);
        
       
		//Size and Step
		computeSizes();
		        
        //Build wave
        buildWaveform();  //populates waveformPoints
        
       
        //Piano
        lowIndex = firstNoteIndex;
        // The initial window spans noteRange semitones above firstNoteIndex, that is indices 23 to
        // 47.
        highIndex = firstNoteIndex+noteRange;
        
        lowFreq = midiFrequencies[lowIndex];
        highFreq = midiFrequencies[highIndex];
        		
        
        
        //Width
        if (waveformPoints!=null){
        	//the width, in pixels, to be able to visualize the full song
	        contentWidth = waveformPoints.length * pixelStep + topOffset; 
        }
        else{
        	//the width, in pixels, to be able to visualize the full song
	        contentWidth = sampleRate * pixelStep + topOffset; 
        }        
        
        
        
        String logMess="Coostruttore, waveOrig.len: "+waveOrig.length+ " sampleperframe: "+samplesPerFrame+"ac: samplerate | samplerate in calss:"
        +AudioConfig.sampleRate+" "+sampleRate;
       
    }

    /**
     * Starts with view mode on.
     */
    public PitchNoteView(final Context context) {
    	this(context, true);
    }
    

    
    /**
     * Computes step sizes and stroke widths from the frame size and the screen density
     */
    private void computeSizes(){
    	
    	// For example, 8000 samples per frame on a density-2 screen gives 8000/50 = 160, times
    	// lineWidthBase 4 = 640 px per pitch step.
    	stepWidth = samplesPerFrame / 50f;
    	stepWidth *= lineWidthBase;		    
        pixelStep = 1 * lineWidthBase;  //pixel step
        
        // Thin strokes are 1 dp wide and thick strokes 3 dp.
        strokeWidthThin = 1 * displayMetrics.density;
        strokeWidthThick = 3 * displayMetrics.density;
    }
    /**
     * Called everytime the view is updated
     * 
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
       
        
        canvas.save();
        // Clears to white on every draw; with viewMode off nothing else is painted.
        canvas.drawColor(Color.WHITE);
        
        if(viewMode==true){
        	// Trial notices
    		if (statusState == STATE_UNKNOWN){
    			paint.setTextSize(textSize);
    			paint.setColor(Color.BLACK);
    			
				canvas.drawText(labelPostThresholdStart, 30, lineBottomY+ 150, paint);
				canvas.drawText(labelPostThresholdEnd, 30, lineBottomY+ 180, paint);
				
				// After the first update, an expired trial shows only its notice and skips the
				// grid, keys and data.
				if(updateCount>0){
					return;
				}
			}

			// While the trial still runs (state 0), the remaining count is shown and everything
			// else is drawn as well.
			if (statusState != STATE_OK){
				if (statusState == 0){
					paint.setTextSize(textSize);
					paint.setColor(Color.BLACK);
	
					String labelPreThreshold = labelPreThresholdBefore + " " + Integer.toString(sessionCount);
	
					canvas.drawText(labelPreThreshold, 30, lineBottomY+ 150, paint);
					canvas.drawText(labelPreThresholdAfter, 30, lineBottomY+ 180, paint);    
				}
				
			}
            
			//PAINT
            paint.setDither(true);
            paint.setAntiAlias(true);
            
            //GRID
            paint.setColor(lightGrayColor);
            paint.setStrokeWidth(strokeWidthThin);
            // Makes the grid lines half transparent; the later setColor calls reset the alpha
            // because the color int carries its own alpha.
            paint.setAlpha(120);        
            // orizzonatali LINES
            canvas.drawLine(0, lineTopY, contentWidth,  
                    		lineTopY, paint);
            canvas.drawLine(0, lineBottomY, contentWidth, 
                    		lineBottomY, paint);
            //verticali
            paint.setColor(lightGrayColor);
           
			// Draws one full-height vertical line per whole second of waveform.
			for(float x : gridX) {
                canvas.drawLine(x, 0, x, 
                        displayMetrics.heightPixels, paint);
            }
            
            //KEYBOARD
            drawKeys(canvas);
            
            //WAVE
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(accentColor);
            paint.setStrokeWidth(strokeWidthThick);            
            // Draws a segment between consecutive waveform points; fewer than two points draw
            // nothing.
            drawPolyline(canvas, waveformPoints);       
            
            //Pitch DOTS
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthThick);
            paint.setColor(darkColor);
            float[] vals = pitchPoints;
            int[] colorVals = pitchIndexes;
            float[] offsets = pitchOffsets;
            // Dots use stroke style with the thick width, so their visible size comes from the
            // stroke rather than the 0.25 radius.
            drawPitchDots(canvas, pitchPoints);
            paint.setStyle(Paint.Style.FILL);
            //LABEL
            paint.setTextSize(textSize);
            paint.setColor(Color.GRAY);
            
            paint.setTextSize(textSize+25);
            paint.setColor(Color.DKGRAY);
            
            // The x position is width − width/2.2, about 55% of the way across the screen.
            canvas.drawText(label, (float) (displayMetrics.widthPixels-(displayMetrics.widthPixels/2.2)), lineTopY + 120, paint);
            
            
            paint.setTextSize(textSize+15);
            paint.setColor(Color.BLACK);
            //DRAW NOTES LABELS AND DIFF        
            if (pitchPoints!=null){ 
            	
            	// The note name and signed cents are drawn only while pitch points exist, so they
            	// are hidden right after the pass counter wraps.
            	canvas.drawText(currentNoteName + " " + currentNoteDiff, (float) (displayMetrics.widthPixels-(displayMetrics.widthPixels/2.2)), lineTopY+60, paint);
            }
            	
            //DRAW CURRENT FREUENCY
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(strokeWidthThin);
            // The marker is drawn only while the current pitch lies inside the visible note
            // window.
            if (currentPitch>=lowFreq && currentPitch <= highFreq){
            	// Flat notes put the dot at x 30, over the black keys; other notes put it at x 60.
            	int xPos = 60;
            	if(currentNoteName.contains("b"))
            		xPos=30; 
            		
            	canvas.drawCircle(xPos, currentNoteY, 5, paint);
            	// The line ends where the next pass of dots will start, because cycleCount was
            	// advanced after the current pass was built. It uses the same keyboardWidth + 5
            	// origin as buildPitchPoints.
            	canvas.drawLine(xPos + 1, currentNoteY, (float) (5+keyboardWidth + pitchValues.length*stepWidth*cycleCount), currentNoteY, paint);
            }
        }
    }

    /**
     * No preferences are used.
     */
    @Override
    public void setPreferenceHolder(final SharedPreferences preferences) {
        // not implemented
    }

	
	/**
	 * A null array is ignored and the previous waveform is kept; new data takes effect at the next
	 * update.
	 */
	public void setWaveOrig(double[] waveOrig) {
		if(waveOrig!=null){
			this.waveOrig = waveOrig;
			
			String log = "setto WaveOrig, len:"+waveOrig.length;
		}
	}

	
	
	/**
	 * Rebuilds all derived drawing data from waveOrig, pitchValues and the current sizes: offsets,
	 * y limits, waveform points and path, pitch points, grid and the cents format. Both the
	 * constructor and update call it.
	 */
	private void buildWaveform() {
		//Populating the waveformPoints array
		topOffset = 180 * scale;	//margine a sinistra dovuto partire centrati sullo schermo
		textSize = 25 * scale;
		
		lineTopY = toScreenY(rangeMin);
        lineBottomY = toScreenY(rangeMax);
		
		float nextX = 20;  //parte a sinistra
		
		// Only waveforms longer than sampleSize are rebuilt; otherwise waveformPoints keeps its
		// previous contents, which are null at construction.
		if(waveOrig!=null&& waveOrig.length>sampleSize){
			// There is one point per 25-sample segment, at two floats each; for example, 1000
			// samples give 40 points and an 80-float array.
			int lenSeg = (int) (waveOrig.length/((float)sampleSize));
			int onlyPeaks=1;
			lenSeg=lenSeg*2;	//serve per avere coppie di x e y
			
			String logMess= "lenSeg*2"+lenSeg;
			
			waveformPoints = new float[lenSeg];
			int index = 0;
			int start = 0;
			int segCount=0;  //primo segmento
			double reducedSample = 0;
			
			for (int i=0; i<waveOrig.length; i+= sampleSize){
				// The loop counter runs over samples, not points, so this stops once the array is
				// full.
				if (index>=lenSeg){
					break;
				}
				
				waveformPoints[index] = nextX;
				
				int segmentLen = sampleSize;
				start = segCount*sampleSize;
				
				// Moves the segment back so a full 25-sample copy fits; with 1000 samples, the
				// 40th segment would start at 975 and moves to 974.
				if(start >= waveOrig.length-1-segmentLen){ //per non sforare dall'array
					start = waveOrig.length-1-segmentLen;
				}
				
				segCount++;
				double[] seg = android.support.v7.app.AppUtils.copyOf(waveOrig, segmentLen, start);
				int idxInSegment ;
				// Even segments use the index from jniGslWrapper.arrayMax and odd segments the
				// index from AppUtils.indexOfMin; the flag flips after each segment.
				if (onlyPeaks!=0){
					idxInSegment = jniGslWrapper.arrayMax(seg, seg.length);
				}
				else{
					idxInSegment = android.support.v7.app.AppUtils.indexOfMin(seg);
				}				
								
				//Sample Taking: il metodo di scelta del campione si alterna a ogni segmento
				onlyPeaks=(onlyPeaks==0)?1:0;
								
				reducedSample=waveOrig[start + idxInSegment];
								
				float y = displayMetrics.heightPixels-topMargin-10;
				// interpolate receives input bounds 0 and 1 and output bounds toScreenY(rangeMin)
				// + 60 and height − topMargin − 10.
				waveformPoints[index+1] = interpolate(toScreenY(rangeMin)+60, y, 0, 1, (float)reducedSample);
				
				
				// Points start at x 20 and are spaced pixelStep apart.
				nextX+=pixelStep;
				index+=2;
			}			
		}
		
		waveformPath = new Path();
		buildPath(waveformPoints, waveformPath);
		buildPitchPoints();
		
		
		new Path ();
		buildGrid();
        
        // update formats cents with this object, so buildWaveform must have run before update
        // formats; the constructor ensures that.
        decimalFormat = new DecimalFormat("#.##");
	}
	
	private void buildGrid(){
		// One second spans sampleRate / 50 = 160 units, scaled by pixelStep; for example, 20000
		// samples at 8000 Hz give 2 whole seconds, with lines at 640 and 1280 px when pixelStep is
		// 4.
		int pixelPerSec = (int) (sampleRate / 50f);
        // The waveform length is treated as a sample count, and two seconds are assumed without a
        // waveform.
        float seconds = waveOrig!=null? waveOrig.length: sampleRate*2;
        int numxstep = (int)(seconds/sampleRate);
       
        gridX = new float[numxstep];
        
        float nextX=0;
        
        for (int i = 0; i < numxstep; i++) {
            nextX+=(pixelPerSec*pixelStep);
            gridX[i] = nextX;
        }
	}
	
	  // changes scale relative to Y frequency axis to Y Pixel axis
    private float toScreenY(final float h) {
        // Usable height, for example 1600 − 2·100 − 140 = 1260 px. interpolate gets output bounds
        // 30..baseY and input bounds rangeMin..rangeMax, and subtracting from baseY places larger
        // results higher on the screen.
        final float baseY = displayMetrics.heightPixels - topMargin*2 - bottomMargin;
        float screeny = baseY-interpolate(30, baseY, rangeMin, rangeMax, (float) h);
        
        return screeny;
    }
    
    /**
     * Returns {screen y of the pitch, cents from the nearest MIDI note, unscaled height of that
     * note}. A frequency at or past an edge of the window first recentres lowIndex, highIndex,
     * lowFreq and highFreq around the nearest note, and later draws and the onDraw marker use the
     * new window.
     */
    private float[] findNote(double freq){
    	float offset = 0;
        int binIndex = android.support.v7.app.AppUtils.nearestEntries(new double[]{freq}, midiFrequencies)[0].getCount();

        double diff = android.support.v7.app.AppUtils.centsFrom(freq, midiFrequencies[binIndex]);		
    	
    	if (freq<=lowFreq){
            
            // Below the window, about half a window of notes is kept on each side; nearest index
            // 20 gives 9..33. Near the bottom, the window is pinned to 0..noteRange.
            if (binIndex+1-(noteRange/2)<0){
            	lowIndex=0;
            			
            	highIndex = lowIndex + noteRange; 
            }
            else{
            	lowIndex = binIndex+1-(noteRange/2);
            	highIndex = binIndex+1+(noteRange/2);
            }
             
            
        }

        else if (freq>=highFreq ){
        	// Above the window, nearest index 60 gives 47..72 when the table is long enough;
        	// otherwise the top is held at the last index.
        	lowIndex = binIndex-1-(noteRange/2);
                    	
        	if (binIndex+(noteRange/2)<=midiFrequencies.length-1){
        		highIndex = binIndex+(noteRange/2);
        	}
        	else{
        		highIndex = midiFrequencies.length-1;
        	}
        }
        
        lowFreq = midiFrequencies[lowIndex];
        highFreq = midiFrequencies[highIndex];
        
        
        //Map the difference to the inverval+-noteSpacing/2        
        offset = interpolate(-(noteSpacing/2), (noteSpacing/2), -50, 50, (float) diff);
        // Height of the nearest note above the window's lowest note, at 20 per semitone; 3
        // semitones up gives 90.
        int top = (binIndex - lowIndex)* noteSpacing+30; //30 e' il valore di start dell'asse Y (rangeMin)
       
        
        float screenOffN = toScreenY(top+offset);    
        
		return new float[] {screenOffN, (float)diff, (float)top};		
    }
	
	/**
     * Scales with Height 
     * 
     * @param t
     * @return
     */
	private float scaleToHeight(float t){    	
		// For example, t = 50 on a 1600 px screen gives 100 px.
		return (displayMetrics.heightPixels * t)/800f; 
	}
	
	public float getDiff_freq(){
		// Equals 770 with the constructor values.
		return rangeMax-rangeMin;
	}
	
	   
    
    /**
     * Walks noteLabels[1] in step with midiFrequencies, so label i must match frequency i, and
     * gives each note inside the visible window the next row, noteSpacing apart. The first pass
     * draws black note lines, C/F separators and natural note names. The second pass redraws the
     * lines in light gray and adds black keys for flats.
     */
    private void drawKeys(Canvas canvas){
    	noteIndex = 0;
    	drawnNoteCount = 0;
    	int h = noteSpacing / 2;
    	int h0 = noteSpacing / 2;


		for (String notch : noteLabels[1]) {

			//check if the i-th midi note is within the displayed frequency range
			float midiValue = (float) midiFrequencies[noteIndex];
		 
			// The first visible note gets height 50, the next 70, and so on.
			int y = (drawnNoteCount + 1) * noteSpacing + 30;

			if (midiValue >= lowFreq && midiValue <= highFreq) {
				float now = toScreenY(y);
				paint.setColor(Color.BLACK);
				canvas.drawLine(keyboardWidth + 1, now, contentWidth, now, paint);
				String noteLog = "nota coo:" + now + " " + notch + " " + noteIndex + " " + midiValue;

				paint.setTextSize(10);   //SCRITTA Note

				// Natural C and F get a keyboard separator half a spacing from their line; each
				// label needs at least two characters because charAt(1) is read.
				if ((notch.charAt(0) == 'F' || notch.charAt(0) == 'C') && notch.charAt(1) != 'b') {
					canvas.drawLine(0, (int) now + h, keyboardWidth, (int) now + h, paint);
				}
				if (notch.charAt(0) == 'C' && notch.charAt(1) != 'b') { //Do rosso
					paint.setColor(redColor); 
				} else {
					paint.setColor(greenColor);
				}

				// C/F labels are shifted by −h/2 and E/B labels by +h/2; other naturals sit on the
				// line, and flats get no label.
				if ((notch.charAt(0) == 'F' || notch.charAt(0) == 'C') && notch.charAt(1) != 'b') 
					canvas.drawText(notch, keyboardWidth - (keyboardWidth / 3), (int) now - h / 2, paint);
				else if ((notch.charAt(0) == 'E' || notch.charAt(0) == 'B') && notch.charAt(1) != 'b') 
					canvas.drawText(notch, keyboardWidth - (keyboardWidth / 3), (int) now + h / 2, paint);
				else if (notch.charAt(1) != 'b') 
					canvas.drawText(notch, keyboardWidth - (keyboardWidth / 3), now, paint);

				drawnNoteCount++;
			}
			noteIndex++;
		}


		//DISEGNA IL SECONDO PIANO
		noteIndex = 0;
		drawnNoteCount = 0;
    	
		// Repeats the same row walk, so rows match the first pass.
		for (String notch : noteLabels[1]) {
	    	
	    	float midiValue = (float)midiFrequencies[noteIndex];
	    	int y = (drawnNoteCount+1) * noteSpacing + 30;
	    	if (midiValue >= lowFreq && midiValue <= highFreq){	    		
	    		//Stampa SCHEMINO KEYBOARD
	    		float now = toScreenY(y);
	    		paint.setColor(lightGrayColor);
	    		// Drawn after the black lines, so the light gray covers them across the note area.
	    		canvas.drawLine(keyboardWidth+1, now, contentWidth, now, paint);
	    		String noteLog = "nota coo:" + now + " " + notch + " " + noteIndex + " " + midiValue;
	    		
	    		if (notch.charAt(1)=='b'  ){ //bemolle
	    			paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					// Each black key is blackKeyWidth wide and one noteSpacing tall, centred on
					// its note line.
					Rect key = new Rect(0, (int)now-h0, blackKeyWidth, (int)now+h0);	        
					canvas.drawRect(key, paint);
					
	    			canvas.drawLine(blackKeyWidth+1, (int)now, keyboardWidth, (int)now, paint);
	    		} 	    		
	    		drawnNoteCount++;
			}
	    	noteIndex++;
		}
 	}
    
    /**
     * points holds x,y pairs and a trailing odd value is skipped; slots never written keep their
     * old values, which are zero after allocation.
     */
    private void drawPitchDots(Canvas canvas, float[] points) {
    	
    	if (points != null) {
    		for (int i = 0; i < points.length-1; i += 2) {
    			canvas.drawCircle(points[i], points[i + 1] , 0.25f, paint);
    		}
    	}
    }
    
    /**
     * Category 0 leaves the paint color unchanged; 1 or less gives green, 2 yellow, and anything
     * higher red.
     */
    protected void setColorCategoryBased(final int category) {
    	if (category != 0) {
    		if (category <= 1) {
    			paint.setColor(greenColor);
    		} else if (category == 2) {
    			paint.setColor(yellowColor);
    		} else {
    			paint.setColor(redColor);
    		}
    	} 
    }
     
    /**
     * Draws a segment between each consecutive pair of points and needs at least two points (four
     * floats).
     */
    private void drawPolyline(Canvas canvas, float[] points) {
        if (points != null) {
            for (int i = 0; i < points.length-3; i+=2) {
                canvas.drawLine(points[i],
                        points[i + 1],
                        points[i+2],
                        points[i + 3],
                        paint);
            }
        }
    }
    
    
	
    /**
     * Keeps the array and uses its value at the index returned by jniGslWrapper.arrayMax as the
     * current pitch, but only when that value is positive; null input is ignored. The change takes
     * effect at the next update.
     */
    public void setPitch(double[] pitchValues) {
    	if (pitchValues != null) {
    		this.pitchValues = pitchValues;
    		
    		int maxIndex = jniGslWrapper.arrayMax(pitchValues, pitchValues.length);
    		double mx = pitchValues[maxIndex];
    		if(mx>0){
    			currentPitch = pitchValues[maxIndex];
    		}
    		
    		
			String log = "setto pitch e curr_freq, len: max_giri:" + pitchValues.length + " "
					+ currentPitch + " " + maxCycles;
    	}
		
	}
    
    /**
     * Fills one pass of dots for the current cycleCount: pass c writes pitchValues.length entries
     * starting at slot length × c. The buffers hold maxCycles − 1 passes and are allocated only
     * when null, so passes at or beyond maxCycles − 1 write nothing.
     */
    private void buildPitchPoints() {	//questo metodo popola l'array di punti grezzi da plottare
    	if (pitchValues != null) {    		
    		float startEffectsX = keyboardWidth+5;

    		int numPoints = pitchValues.length * (maxCycles-1);
    		int maxIndices = numPoints << 1;

    		int samplesPerRev = pitchValues.length;
    		int start = samplesPerRev * cycleCount;

    		
    		if (numPoints > 0) {

    			if(pitchPoints==null){
    				pitchPoints = new float[maxIndices];
    				pitchIndexes = new int[numPoints];
    				pitchOffsets = new float[numPoints];
    				
    				String log = "init PitchPOints: contagiri: "+cycleCount;
    			}
    			int currIdx = start << 1;
    			int k = start;
    			for (int i = start; i < numPoints; i++) {
    				// Position within the current pass; the loop breaks once it reaches the array
    				// length, so one pass covers exactly one pitch array.
    				int circIdx = i - samplesPerRev * cycleCount;
    				if (currIdx < maxIndices && circIdx < pitchValues.length) {
    					
        		        // Zero or negative pitches leave their slot unwritten but still advance x
        		        // and the indices.
        		        if(pitchValues[circIdx]>0){
        		        	// startEffectsX grows by stepWidth per value, so x = pass start +
        		        	// index × stepWidth. For length 10, stepWidth 640, pass 2 and the
        		        	// third value: 10·640·2 + 85 + 2·640 = 14165.
        		        	float x = samplesPerRev * stepWidth * cycleCount + startEffectsX;
        		        	pitchPoints[currIdx] = x;
        			        // findNote may shift the visible window, and later dots and the
        			        // keyboard then use the new lowIndex.
        			        float[] coordinates=findNote(pitchValues[circIdx]);
        			        //Color coding        			        
        			        int category = categorize(coordinates[1]);
        			        pitchIndexes[k]=category;  //setta il valore per il colore
        			     
        			        pitchOffsets[k] = toScreenY(coordinates[2]);
        			        pitchPoints[currIdx + 1] = coordinates[0];        			       
        		        } 

    					startEffectsX += stepWidth;
    					currIdx += 2;
    					k++;
    				} else {
    					break;
    				}
    			}
    		}
    	}
    }
    
  /**
   * Starts with moveTo on the first pair and lineTo on each later pair; null or empty input leaves
   * the path untouched. The length must be even.
   */
  private static void buildPath(float[] pointArray, Path path) {
	  if ((pointArray != null) && (pointArray.length > 0)) {
		  path.reset();
		  for (int i = 0; i < pointArray.length; i += 2) {
			  if (i == 0) {
				  path.moveTo(pointArray[i], pointArray[i + 1]);
			  } else {
				  path.lineTo(pointArray[i], pointArray[i + 1]);
			  }
		  }
	  }
  }
  
  
   /**
    * Uses invalidate, so it must be called on the UI thread.
    */
   public void setViewMode(boolean viewMode) {
		
        this.viewMode = viewMode;         
        invalidate();
	}


   /**
    * Per-frame entry point: records the frame size and label, recomputes sizes and content width,
    * and rebuilds all drawing data. It then sets the current note name, cents text and marker y,
    * advances or wraps the pass counter, and schedules a redraw with postInvalidate, which may be
    * called off the UI thread.
    */
   public final void update(int samplesPerFrame, String label){
	   updateCount++;
	   this.samplesPerFrame = samplesPerFrame;
	   this.label = label;
		
	   computeSizes();
	
	   // For example, 1080 px wide with pixelStep 4 and topOffset 285 gives 1080·4 + 285 = 4605.
	   contentWidth = displayMetrics.widthPixels * pixelStep + topOffset;
	   
	   buildWaveform();	   
	   
	   if (currentPitch<=0) {
		   currentNoteName = "";
		   currentNoteDiff = "";
	   }
	   else{	
		   
		   Measurement[] assingments = android.support.v7.app.AppUtils.nearestEntries(new double[]{currentPitch}, midiFrequencies);

		   // Cents between the current pitch and its nearest MIDI note.
		   double diff = android.support.v7.app.AppUtils.centsFrom(currentPitch, midiFrequencies[assingments[0].getCount()]);
		   
		   int cat = com.wellalia.auditionjury.AuditionScorer.categorize (diff);

		   int noteIndex = assingments[0].getCount();
		   currentNoteName = noteLabels[0][noteIndex];
		   float offset = interpolate(-(noteSpacing / 2), (noteSpacing / 2),
				   -50, 50, (float) diff);
		   // Uses lowIndex as left by the findNote calls in buildPitchPoints, so the marker
		   // matches the window drawn this frame.
		   int top = (noteIndex - lowIndex) * noteSpacing + 30;
		   currentNoteY = toScreenY(top);
		   float curr = toScreenY((noteIndex - lowIndex) * noteSpacing + (offset + 30));
		   String sign = (diff > 0) ? "+" : "";
		   // Positive values get a plus sign and negatives already carry a minus; 12.3 becomes
		   // +12.3 and −7.25 becomes -7.25.
		   currentNoteDiff = sign + decimalFormat.format(diff);
		   
		   // At maxCycles the counter returns to 0 and the pitch buffers are dropped, so the next
		   // build allocates fresh ones.
		   if (cycleCount>=maxCycles){
			   cycleCount = 0;
				pitchPoints = null;
				pitchIndexes = null;
	    		pitchOffsets = null;
		   }
		   else{
			   cycleCount++;
		   }
	   }       
	   postInvalidate();
	   
	   
	   
   }
   
   /**
    * Returns the value computed by the last update.
    */
   public String getCurrNotaTxt(){
	   return currentNoteName;
   }
   
   public String getCurrNotaDiffTxt(){
	   return currentNoteDiff;
   }
}
