/*
 * Collects tooltip steps in parallel lists, one entry per step at the same index in every list,
 * which HelpTooltips reads by index to build TooltipItems.
 */
package com.wellalia.utils.tooltip;

import java.util.ArrayList;

public final class HelpTipBuilder {
	ArrayList<Integer> textResIds;
	private ArrayList<Integer> colors;
	ArrayList<Integer> viewIds;
	ArrayList<Boolean> htmlFlags;
	ArrayList<Integer> textSizes;
	ArrayList<String> keys;

	public HelpTipBuilder() {
		textResIds = new ArrayList<Integer>();
		viewIds = new ArrayList<Integer>();
		colors = new ArrayList<Integer>();
		htmlFlags = new ArrayList<Boolean>();
		textSizes = new ArrayList<Integer>();
		keys = new ArrayList<String>();
	}

	public final void addStep(int textResId, int viewId, int textSize, String key) {
		textResIds.add(textResId);
		viewIds.add(viewId);
		// -1 is the value BaseTooltipTour reads as "use the default background".
		colors.add(-1);
		htmlFlags.add(true);
		this.textSizes.add(textSize);
		this.keys.add(key);
	}
	
	public final void addColoredStep(int textResId, int colorId, int viewId, String key) {
		textResIds.add(textResId);
		viewIds.add(viewId);
		colors.add(colorId);
		htmlFlags.add(true);
		// Colored steps always use text size 17 and, like plain steps, HTML text.
		this.textSizes.add(17);
		this.keys.add(key);
	}
}
