/*
 * TextView that, on its first draw, alternates its text between rising step numbers and the
 * formatted finalValue, then settles on finalValue. It posts twenty pairs of delayed tasks and,
 * when a StateListener is set, start and end callbacks around them. The started flag limits the
 * scheduling to one draw, so the delay, the final value and the listener must be set before the
 * view is first drawn.
 */
package com.wellalia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

import java.text.DecimalFormat;

public class NumeriScorrevoliView extends TextView {
	
	private boolean started = false;
	private float stepCount = 0;
	private float delayOffset = 0;
	/**
	 * Milliseconds between successive steps.
	 */
	private long stepDelay = 20;
	
	
	DecimalFormat format;
	
    private StateListener listener;
    private Runnable startTask;
    private Runnable endTask;

	float finalValue;
	
	public NumeriScorrevoliView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
	
	public NumeriScorrevoliView(Context context, float value) {
        super(context);
        finalValue = value;
        initView();
    }
	
	private void initView() {
		setTextSize(30);
		setPadding(0, 5, 5, 5);
		AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_text); // Load Animation
		AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_text_finale); // Load Animation
		
		// The #.## pattern keeps at most two decimals and drops trailing zeros, so 2.0 shows as 2.
		format = new DecimalFormat("#.##");
	}
		
	public void setMilliwait(float mMilliwait) {
		delayOffset = mMilliwait;
	}
	
	public void setFinaln(float mFinal) {
		finalValue = mFinal;
	}
	
	public void setTxtEffextListener(StateListener listener) {
		this.listener = listener;
		if(listener != null){
        	 // Both tasks exist only for a non-null listener, and onDraw posts them under the same
        	 // check.
        	 startTask = new StartEffectTask(listener);
        	 endTask = new EndEffectTask(listener);
         }
	}
	
	public NumeriScorrevoliView(Context context, float value, float waitMillis) {
		this(context, value);		
		delayOffset = waitMillis;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // Later draws only paint the current text; the sequence is scheduled once per view.
	    if(started) return;
	    
	    if(listener != null)
   		 	postDelayed(startTask, stepDelay);
	    // alternate the step count and the final value
	    for(int i = 0; i < 20; i++){
	    	// Step k shows at 20k ms and the final value at 20(k+1) ms, plus delayOffset, so each
	    	// formatted value shares its time with the next step.
	    	float step = stepCount++;
	    	postDelayed(new NumberTextTask(this, step), (long) (step*stepDelay + delayOffset));
	    	// The last formatted value lands at 400 ms plus delayOffset. stepCount ends at 20, so
	    	// the end callback comes at 2*20*21 = 840 ms plus delayOffset.
	    	postDelayed(new FormattedValueTask(this), (long) ((1+step)*stepDelay + delayOffset));
	    }
	    // the end
	    if(listener != null)
	   		 	postDelayed(endTask, (long) (2*stepDelay*(1+stepCount) + delayOffset));
	    started  = true;
	}
		
}
