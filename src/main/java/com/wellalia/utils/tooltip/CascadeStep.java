/*
 * Shows the tooltip for the item at the tour's shared currentIndex and then advances that index,
 * so runs posted in order show the items in order; runs past the last item do nothing.
 */
package com.wellalia.utils.tooltip;

import android.view.View;

import com.wellalia.pro.HelpManager;
import com.nhaarman.supertooltips.ToolTipView;

final class CascadeStep implements Runnable{
	private CascadeTooltipTour cascade;
	CascadeStep(CascadeTooltipTour ct){cascade = ct;
	}
	@Override
	public final void run() {
		if (cascade.currentIndex < cascade.builders.size()) {
			boolean skip = false;
			View v = cascade.activity.findViewById(cascade.items.get(cascade.currentIndex).getViewId());
			try {
				ToolTipView f = cascade.layout.showToolTipForView(cascade.builders.get(cascade.currentIndex), v);
				f.setOnToolTipViewClickedListener(cascade);

				cascade.tooltipViews.add(f);
			} catch (NullPointerException e) {
				// A failed show skips the item: its key stays unseen, but the index still
				// advances.
				skip = true;

			}

			if(!skip)
				HelpManager.markSeen(cascade.activity, cascade.items.get(cascade.currentIndex).getKey());
			cascade.currentIndex++;
		}
	}
	
}
