/*
 * Shows tooltips one at a time, each click on the current tip calling runTour to show the next;
 * items whose tip cannot be shown are skipped, and the layout is removed after the last.
 */
package com.wellalia.utils.tooltip;

import android.app.Activity;
import android.view.View;

import com.wellalia.pro.HelpManager;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.ArrayList;

public final class SequentialTooltipTour extends BaseTooltipTour {
	public SequentialTooltipTour(ArrayList<TooltipItem> items,
			Activity activity, View viewGroup) {
		super(items, activity, viewGroup);
	}

	private int skippedSteps;

	/**
	 * The step index is the number of tooltips already shown or skipped, so each click shows the next one.
	 * Once it reaches builders.size(), the layout is removed.
	 */
	private final void showCurrentStep() {
		if (layout != null) {
			int index = tooltipViews.size();
			if ((index > 0) && index <= (builders.size() + 1)) {
				tooltipViews.get(index - 1);
			}
			// Example with three items whose first anchor is missing: start skips to index 1;
			// after one click, 1 shown plus 1 skipped gives index 2; the next click gives 3 and
			// removes the layout.
			index += skippedSteps;
			if (index >= 0 && index < builders.size()) {
				// Restores visibility in case the fallback in removeTooltipView hid the layout.
				layout.setVisibility(View.VISIBLE);
		
				layout.bringToFront();
				boolean skip = false;
				View v = activity.findViewById(items.get(index).getViewId());
				try {
					ToolTipView f = layout.showToolTipForView(builders.get(index), v);
					f.setOnToolTipViewClickedListener(this);

					tooltipViews.add(f);
				} catch (NullPointerException e) {
					skip = true;
					skippedSteps++;
					showCurrentStep();
				}

				if (!skip)
					HelpManager.markSeen(activity, items.get(index).getKey());
			} else
				removeTooltipView();
		}
	}

	public final void start() {
		this.showCurrentStep();
	}

	@Override
	protected final void runTour() {
		this.showCurrentStep();
	}
}
