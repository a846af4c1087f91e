/*
 * Draws two lyric texts as wrapped blocks: one at the upper left, starting at baselineY, and one
 * right-aligned 20 px below it. Only one block is visible at a time, in green with an alpha that
 * LyricsOffsetTask raises after each setTexts call; the other block is drawn fully transparent.
 * The font size comes from the shared preferences or from adjustFontSize, and is pushed into all
 * three text paints before a redraw. Display metrics set the vertical layout, both at construction
 * and on configuration change. clearScreen shows a white frame, then a fixed no-lyrics message.
 */
package com.wellalia.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.wellalia.activities.PreferenceHolder;
import com.wellalia.auditionjury.R;
import com.wellalia.utils.FontUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class FontSizeView extends View implements PreferenceHolder {
	private static final String TAG = FontSizeView.class.getSimpleName();
	private float diff_freq = 340;
	private int defaultHeigth = 320;	
	private Paint sfondoPaint;
	private Paint mPaint;
	private float halfWidth;
	/**
	 * Horizontal center for the NO LYRICS text; it starts at half the display width and becomes
	 * half the view width in onSizeChanged.
	 */
	private int centerX = 0;
	/**
	 * Top offset of the upper text block; updateMetrics replaces this 100 during construction.
	 */
	private float baselineY = 100;
 	private int changeCount = 0;
 	private int currentRiga = 0;
 	/**
 	 * Fade level of the visible block; setTexts resets it to 0 and LyricsOffsetTask adds 20 per
 	 * run, so it is package visible.
 	 */
 	protected int alpha;
	
    /**
     * Unscaled size; scaledFontSize multiplies it by density before any paint uses it.
     */
    private float fontSize = 25;
	private int highlightColor;
	private int textColor;
	private DisplayMetrics metrics;
	private int lineSpacing;

	private float initialY;

	private ArrayList<String> lines;

	private String firstLine;
	private String secondLine;
	private String thirdLine;
	private String fourthLine;
	private StaticLayout layout;
	private Spannable firstSpannable;
	private Spannable secondSpannable;
	private TextPaint tp;
	private boolean noLyrics;
	private Paint paint;
	private float[] widths;
	private TextPaint tp1;
	private int mColor;
	private Typeface mTypeface;
	
	private SharedPreferences preferences;
	
	/**
	 * Raised by LyricsScrollTask, hence package visible.
	 */
	float scrollOffset;
	    
	public FontSizeView(Context context) {
		super(context);
		Editable.Factory.getInstance();
		firstText = "";
		textToggle = true;
		Charset.availableCharsets();
		initialY = baselineY;
		noLyrics = false;
		alpha = 0;
		scrollOffset = 0;
		lines = new ArrayList<String>();
		// Five slots exist up front so resetLines can set indices 0 to 3; set on a shorter list
		// would throw.
		lines.add("");
		lines.add("");
		lines.add("");
		lines.add("");
		lines.add("");
		
		highlightColor = getContext().getResources().getColor(R.color.Bordeaux);
		mColor = context.getResources().getColor(R.color.azzurroAudition);
		textColor = context.getResources().getColor(R.color.Bordeaux);
		mTypeface = FontUtils.getTypeface(getContext(),FontUtils.defaultFontId);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mColor);
		paint.setTypeface(mTypeface);
		paint.setAntiAlias(true);

		paint.setTextAlign(Paint.Align.CENTER);

		// Must follow the creation of paint, whose text size it sets, and precede halfWidth, which
		// reads metrics.
		updateMetrics();
		
	
		halfWidth = this.metrics.widthPixels / 2f;
		// centerX starts at 0, so this yields half the display width until onSizeChanged uses the
		// view width.
		centerX += (int) halfWidth;
		
		initStrokePaint();
		new AlphaAnimation(0, 1);
		widths = new float[1];
		paint.getTextWidths(" ", widths);
		
		tp = new TextPaint();
		tp.setColor(mColor);
		tp.setTypeface(mTypeface);
		tp.setTextSize(scaledFontSize());
		tp.setDither(true);
		tp.setAntiAlias(true);
		
		
		tp1 = new TextPaint();
		tp1.setColor(mColor);
		tp1.setTypeface(mTypeface);
		tp1.setTextSize(scaledFontSize());
		tp1.setDither(true);
		tp1.setAntiAlias(true);
		
	}
	/**
	 * For example, fontSize 25 on a density 2 screen gives 50 px.
	 */
	private float scaledFontSize() {
		return toPixels(fontSize);
	}
	
	float toPixels(float dp){
		return dp*metrics.density;
	}

	/**
	 * Sets the fontsize.
	 * @param fontSize font size, scaled by the display density when drawn
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Steps the size by one unit with no clamping, applies it to every paint, redraws and returns
	 * the new value.
	 */
	public final float adjustFontSize(boolean increase) {
		if(increase)
			fontSize++;
		else
			fontSize--;
		setFontSize(fontSize);
		applyTextSize();
		return fontSize;
	}

	private void applyTextSize() {
	    paint.setTextSize(scaledFontSize());
		tp.setTextSize(scaledFontSize());
		tp1.setTextSize(scaledFontSize());
	    // postInvalidate lets this run from threads other than the UI thread.
	    postInvalidate();
	}

	private String secondText;

	private String firstText;

	private boolean textToggle;

	private boolean clearPending;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// A pending clear consumes one draw: the frame is painted white and nothing else is drawn.
		if(clearPending) {
			canvas.drawColor(Color.WHITE);
			clearPending = false;
			return;
		}
		
		paint.setTextAlign(Paint.Align.CENTER);
		
		paint.setColor(textColor);
		
		if(noLyrics) {
			canvas.drawText("NO LYRICS", centerX, baselineY, paint);
			return;
		}
		// With textToggle true, the first text fades in at the top and the second is transparent
		// below it; with it false, the second text sits transparent at the top and the first fades
		// in as the lower block.
		int firsta = textToggle ? alpha : 0;
		int seconda = textToggle ?  0 : alpha;
		
		String first = textToggle ? firstText : secondText;
		String second = textToggle ? secondText : firstText;
					
		float first_height = 0;
		
		if(first != null) {
			
			firstSpannable = new SpannableString(first);			
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.argb(firsta, 0, 80, 0));
			firstSpannable.setSpan(fcsRed, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Wraps to the canvas width minus 30 px, which matches the 30 px shift right, so the
			// block ends at the right edge.
			layout = new StaticLayout(firstSpannable, tp, canvas.getWidth()-30, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			canvas.save();
			canvas.translate(30, baselineY);
		    layout.draw(canvas);
		    canvas.restore();
		    // The lower block is placed relative to this height; it stays 0 when the top text is
		    // null.
		    first_height = layout.getHeight();
		}
		
		// A spannable is rebuilt only when secondText is set; otherwise the one from an earlier
		// draw is reused.
		if(secondText != null) {
				secondSpannable = new SpannableString(second);
		}
		
		// second text, right-aligned below the first
		if(secondSpannable != null) {
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.argb(seconda, 0, 80, 0));
			secondSpannable.setSpan(fcsRed, 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// ALIGN_OPPOSITE right-aligns left-to-right text; with no x shift the block spans 0 to
			// width minus 30.
			layout = new StaticLayout(secondSpannable, tp1, canvas.getWidth()-30, Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false);
			canvas.save();
			// For example, with baselineY 945 and a 120 px top block, the lower block starts at
			// 1085 px.
			canvas.translate(0, first_height + baselineY +20);
		    layout.draw(canvas);
		    canvas.restore();
		}
		
			
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		
		// Metrics are refreshed before the superclass handles the change.
		updateMetrics();
		super.onConfigurationChanged(newConfig);
	}

	private void updateMetrics() {
		metrics = getResources().getDisplayMetrics();
		// Counts 45 dp rows in the screen height: 1920 px at density 3 is 640 dp, which gives 14
		// rows.
		int numLines = (int) Math.floor((metrics.heightPixels/metrics.density)/45);
		
		// The density is truncated first, so density 2.75 gives 20 px. At density 3 and 1920 px,
		// the spacing is 1920/14 = 137 minus 30 = 107 px.
		int margin = 10 * (int)metrics.density;
		//set target line spacing
		lineSpacing = (int) (metrics.heightPixels / numLines) - margin;
		toPixels(lineSpacing);
		// Half the screen height minus 5 dp: 1920 px at density 3 gives 960 - 15 = 945.
		baselineY = metrics.heightPixels / 2 - toPixels(5);
		initialY = baselineY;
		
		paint.setTextSize(scaledFontSize());
	    
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Uses the real view width, which replaces the display-based center set in the
		// constructor.
		halfWidth = w / 2f;
		centerX = (int) halfWidth;
		initStrokePaint();
	}
	

	public float getDefaultHeight() {
		return defaultHeigth;
	}

	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeigth = defaultHeight;
	}

	public float getDiff_freq() {
		return diff_freq;
	}

	public void setDiff_freq(float diff_freq) {
		this.diff_freq = diff_freq;
	}

	public Paint getSfondoPaint() {
		return sfondoPaint;
	}

	public void setSfondoPaint(Paint sfondoPaint) {
		this.sfondoPaint = sfondoPaint;
	}

	public Paint getmPaint() {
		return mPaint;
	}

	public void setmPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}
	
	/**
	 * Rebuilds mPaint on each size change, so a Paint given to setmPaint is replaced after the
	 * next onSizeChanged.
	 */
	private void initStrokePaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(highlightColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);
		new Path();
		new Paint(Paint.DITHER_FLAG);
	}
	/**
	 * Blanks the four line fields and list slots 0 to 3, bumps changeCount and redraws; slot 4 is
	 * left as is.
	 */
	private void resetLines(){
	    firstLine = "";
		secondLine = "";
		thirdLine = "";
		fourthLine =  "";
		lines.set(0, firstLine);
		lines.set(1, secondLine);
		lines.set(2, thirdLine);
		lines.set(3, fourthLine);
		
		changeCount ++;
		postInvalidate();
	}

	/**
	 * Any row above 1 blanks the lines and posts twenty LyricsScrollTasks 50 ms apart, moving
	 * scrollOffset by 40 dp over 950 ms; rows 0 and 1 only redraw.
	 */
	public synchronized void setCurrentRiga(int riga) {
		this.currentRiga  = riga;
		
		if(riga > 1) {
			resetLines();
			scrollOffset = 0;
			for(int i =0; i < 20; i++)
				postDelayed(new LyricsScrollTask(this), i*50);
		} else {
			postInvalidate();
		}	
	}
	
	// all'interno della stessa riga
	public synchronized void setCurrentToken(int token) {		
		postInvalidate();
		
	}
	
	/**
	 * Blocks the calling thread for 200 ms, then restarts at row 0 with blank lines.
	 */
	public void setLyricsText(ArrayList<String[]> arrayList) {
		clearPending  = false;
		try {
			Thread.sleep(200);	
		} catch (InterruptedException e) {
			// An interrupt only cuts the wait short; the reset below still runs.
			e.printStackTrace();
		}
		currentRiga = 0;
		resetLines();
	}
	
	/**
	 * The first redraw paints white and clears clearPending; later redraws show NO LYRICS while
	 * noLyrics stays set.
	 */
	public final void clearScreen() {
		noLyrics = true;
		new ArrayList<String>();
		firstLine = null;
		secondLine = null;
		thirdLine = null;
		fourthLine = null;
		clearPending = true;
		postInvalidate();
		postInvalidate();
	}
	
	/**
	 * Unlike resetLines, this leaves the list and changeCount untouched.
	 */
	public final void clear() {
		currentRiga = 0;
		firstLine = "";
		secondLine = "";
		thirdLine = "";
		fourthLine = "";
		postInvalidate();
	}
	/**
	 * When lyrics are available, this delegates to resetLines; otherwise only the first line field
	 * changes.
	 */
	public final void setLyricsAvailable(boolean lyricsAvailable) {
		if(!lyricsAvailable){
			firstLine = "No Lyrics";
			postInvalidate();
		} else
			resetLines();
		
	}
	/**
	 * preferences must be non-null; the size is read under key_font_size_lyric, defaulting to 25,
	 * and then applied.
	 */
	@Override
	public void setPreferenceHolder(SharedPreferences preferences) {
		this.preferences = preferences;
		fontSize = this.preferences.getFloat("key_font_size_lyric", 25);
		applyTextSize();
	}
    
	/**
	 * Each call flips textToggle, so the visible new text alternates between the upper left and
	 * the lower right. Ten tasks 35 ms apart raise alpha from 0 to 200 over 315 ms.
	 */
	public final void setTexts(String f, String s) {
		firstText = f;
		secondText = s;
		alpha = 0;
		
		textToggle = !textToggle;
		
		for(int i = 0; i < 10; i++) {
			postDelayed(new LyricsOffsetTask(this), i*35);
		}	
		postInvalidate();
	}
	
	
}
