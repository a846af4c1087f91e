/*
 * TextView that, on its first draw, posts a TextAnimationTask after a delay. When a StateListener
 * is set, it also posts an AnimationStartTask and an AnimationStopTask around it. The drawn flag
 * makes this happen once; later draws only paint the text. The listener and the wait must
 * therefore be set before the first draw to affect the schedule.
 */
package com.wellalia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

public class TxtSbucaView extends TextView {
	
	Animation growAnimation;
	
	private boolean drawn = false;
	
    StateListener effectListener;
    private Runnable startTask;
    private Runnable endTask;
	private float waitMillis = 0;
	private long durationMillis = 300;
	String text = "";
	
	public TxtSbucaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
	
	public TxtSbucaView(Context context) {
        super(context);
        initView();
    }
	
	public TxtSbucaView(Context context, String txt, float mMilliwait) {
		this(context);		
		waitMillis = mMilliwait;
		text = txt;
		initView();
	}
	
	private void initView() {
		setTextSize(70);
		setPadding(0, 10, 10, 10);
		growAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.growing_text); // Load Animation
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    if(drawn) return;
	    // Tasks are built only when a listener is present, and the later posts check the same
	    // condition.
	    if(effectListener != null){
        	 startTask = new AnimationStartTask(this);
        	 endTask = new AnimationStopTask(this);
         }
	    
	    TextAnimationTask animationTask = new TextAnimationTask(this);
		
	    if(effectListener != null)
	    	postDelayed(startTask, durationMillis);
	    // With the default 300 ms and a 500 ms wait, the start task runs at 300 ms, the animation
	    // task at 800 ms and the end task at 600 + 500 = 1100 ms; the shift doubles
	    // durationMillis.
	    postDelayed(animationTask, (long) (durationMillis + waitMillis));
	    if(effectListener != null)
	    	postDelayed(endTask, (long) ((durationMillis<<1) + waitMillis));
	    drawn  = true;
	}
	
	public void setTxtEffextListener(StateListener sl) {
		effectListener = sl;
	}	
	
	public void setMilliwait(float mMilliwait) {
		waitMillis = mMilliwait;
	}
	
	public void setTxtf(String txt) {
		text = txt;
	}
		
}
