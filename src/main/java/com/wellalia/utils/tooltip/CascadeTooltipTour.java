/*
 * Runs a tour that shows every tooltip on its own timer, one per half second, and removes the
 * whole tooltip layout when any of them is clicked.
 */
package com.wellalia.utils.tooltip;

import android.app.Activity;
import android.os.Handler;

import com.nhaarman.supertooltips.ToolTipView;

import java.util.ArrayList;

public final class CascadeTooltipTour extends BaseTooltipTour  {
	public CascadeTooltipTour(ArrayList<TooltipItem> sequenza,
			Activity context) {
		super(sequenza, context);
		this.tooltipViews = new ArrayList<ToolTipView>();
	}

	public int currentIndex = 0;

	@Override
	protected final void runTour() {
		for (ToolTipView tooltipViewToRemove : tooltipViews) {
		}
		removeTooltipView();
	}
	
	 public final void partiCascade() {
			if (layout!= null) {
				for (int ix = 0; ix < items.size(); ix++) {	
					Handler handler = new Handler(); 
					// Delays are 0, 500, 1000 ms and so on, and each run takes the next
					// currentIndex.
					handler.postDelayed(new CascadeStep(this), 500*ix);  
					}
				
			}
					}
	
}
