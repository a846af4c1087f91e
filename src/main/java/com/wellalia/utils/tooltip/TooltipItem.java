/*
 * Holds the settings of one tooltip step, fixed at construction and read by the tours.
 */
package com.wellalia.utils.tooltip;

import com.wellalia.auditionjury.R;

public final class TooltipItem {
	/**
	 * A color resource id, or -1 to let BaseTooltipTour use its default background.
	 */
	private int backgroundColor;
	public final int getBackgroundColor() {
		return this.backgroundColor;
	}
	/**
	 * Marked seen in HelpManager when the tip is shown.
	 */
	private String key;
	public final String getKey() {
		return this.key;
	}
	private int viewId;
	public final int getViewId() {
		return this.viewId;
	}
	private int textResId;
	public final int getTextResId() {
		return this.textResId;
	}
	/**
	 * No constructor argument sets this, so every item gets R.color.White text.
	 */
	private int textColor = R.color.White;
	public final int getTextColor() {
		return this.textColor;
	}
	
	private boolean html = false;
	public final boolean isHtml() {
		return this.html;
	}

	private int textSize;
	public final int getTextSize() {
		return this.textSize;
	}
	 public TooltipItem (int textResId, int backgroundColor, int viewId, boolean useHtml, int textSize, String key) {
	        this.viewId = viewId;
	        this.backgroundColor = backgroundColor;
	        this.textResId = textResId;
	        this.html = useHtml;
	        this.textSize = textSize;
	        this.key = key;
	    }
}
