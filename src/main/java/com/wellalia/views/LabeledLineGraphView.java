package com.wellalia.views;

import android.content.Context;
import android.graphics.Canvas;

import com.jjoe64.graphview.LineGraphView;

/**
 * 
 * view di grafici a linee con dimensione del testo personalizzata
 *
 */
public final class LabeledLineGraphView extends LineGraphView {

	private float labelSize;

	public LabeledLineGraphView(Context context, String title, float label_size) {
		super(context, title);
		labelSize = label_size;
	}
	
	/**
	 * Sets labelSize before calling the parent's a, so the size given to the constructor applies
	 * on every call.
	 */
	@Override
	protected final void a(Canvas canvas, float x, float y) {
		// set label text size
		a.setTextSize(labelSize);
		super.a(canvas, x, y);
	}
	
	
}
