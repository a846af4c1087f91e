package com.wellalia.utils.tooltip;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.ArrayList;

/**
 * Represents a base tour of tour tips. Contains all code needed for a ToolTipView that will be inflated on top of an Activity and display explanative text to the user.
 */
public  abstract class BaseTooltipTour  implements ToolTipView.OnToolTipViewClickedListener {
	protected ArrayList<TooltipItem> items;
	protected ArrayList<ToolTipView> tooltipViews;
	protected Activity activity;
	protected ToolTipRelativeLayout layout;
	protected ArrayList<ToolTip> builders;
	private int backgroundColor;
	private int textColor;
	/**
	 * Static and shared by all tours. When true, the next clearTooltips call only resets it to
	 * false and leaves the tooltip layout in place.
	 */
	public static boolean skipRemoval =false;
	/**
	 * Builds one builder per item, in item order. Subclasses rely on builders.get(i) matching
	 * items.get(i).
	 */
	public BaseTooltipTour(ArrayList<TooltipItem> items, Activity context, View viewContainer) {
		this.items = items;
		this.activity = context;
		this.tooltipViews = new ArrayList<ToolTipView>();
		this.builders = new ArrayList<ToolTip>();
		//create layout and attach it to the view container passed or to the rootView of current window
		try{
			// With no container, the layout is inflated into the window's root view. Any inflation
			// error is swallowed.
			View root = viewContainer==null?context.getWindow().getDecorView().getRootView():viewContainer;
			LayoutInflater.from(context).inflate(R.layout.supertip_relative_layout, (ViewGroup) root);
	
		}catch(Exception e){
		}
		// With a container, the layout is searched only inside it. If nothing with that id is
		// found, layout stays null, and subclasses check for that before showing tips.
		if(viewContainer==null)
			this.layout = (ToolTipRelativeLayout) context.findViewById(R.id.activity_main_tooltipframelayout);
		else
			this.layout = (ToolTipRelativeLayout) viewContainer.findViewById(R.id.activity_main_tooltipframelayout);
		this.backgroundColor =R.color.azzurroAudition;
		this.textColor = R.color.White;

//populate builder array
		for (TooltipItem bc : items) {
			// -1 selects the default R.color.azzurroAudition. Any other value is used as a color
			// resource id.
			int backColorResId = bc.getBackgroundColor() == -1 ? backgroundColor
					: bc.getBackgroundColor();
			int resolvedBackColor;
			try {
				// An unknown color resource falls back to Color.WHITE instead of breaking the
				// whole tour.
				resolvedBackColor = context.getResources().getColor(backColorResId);
			} catch (Resources.NotFoundException e) {
				resolvedBackColor = Color.WHITE;
			}

			int textColorResId = bc.getTextColor() == -1 ? textColor
					: bc.getTextColor();
			int resolvedTextColor;
			try {
				resolvedTextColor = context.getResources().getColor(
						textColorResId);
			} catch (Resources.NotFoundException e) {
				// An unknown text color resource falls back to Color.BLUE.
				resolvedTextColor = Color.BLUE;
			}

			String text;
			try {

				// A missing string resource shows a fixed English prompt instead of aborting.
				text = context.getString(bc.getTextResId());
			} catch (Resources.NotFoundException e) {
				text = "Tap me to close!";
			}
			ToolTip tip;
			if (bc.isHtml()) {
				// HTML text is wrapped in a TextView built here, so size, padding and color are
				// set on the view. The plain branch never uses getTextSize.
				TextView tv = new TextView(context);
				tv.setText(Html.fromHtml(text));
				tv.setTextSize(bc.getTextSize());
				tv.setPadding(10, 10, 10, 10);
				tv.setTextColor(resolvedTextColor);
				tip = new ToolTip()
						.withContentView(tv)
						.withColor(resolvedBackColor)
						.withShadow()
						.withAnimationType(
								ToolTip.AnimationType.NONE);
			} else {
				tip = new ToolTip()
						.withText(text)
						.withColor(resolvedBackColor).withTextColor(resolvedTextColor).withShadow()
						.withAnimationType(
								ToolTip.AnimationType.NONE);
			}
			builders.add(tip);
		}
	}

	/**
	 * inizializzo builder per sequenza tooltip agganciati a ciascuna view id
	 */
	public BaseTooltipTour(ArrayList<TooltipItem> items, Activity context) {
		this(items, context, null);
	}

	/**
	 * Function which must be implemented by the subclass. Called when a tooltip view is clicked.
	 */
	protected abstract void runTour();

	/**
	 * Click callback; every tooltip click delegates to runTour.
	 */
	@Override
	public final void onToolTipViewClicked(ToolTipView toolTipView) {
		runTour();

	}

	/**
	 * Completely removes the ToolTipFrameLayout (including child views) from our view hierarchy,
	 * or only hides it if it cannot be removed.
	 * This is a clean up method, so call this method whenever you don't need it anymore.
	 */
	protected final void removeTooltipView() {
		// If removal throws, the layout is only hidden, so it stops covering the screen.
		try{
		ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView(); //get the main content holder view
		View frameLay = activity.findViewById(R.id.activity_main_tooltipframelayout);
		rootView.removeView(frameLay);
		}
		catch (Exception e) { layout.setVisibility(View.GONE);}
	}
	
	/**
	 * Each skip consumes skipRemoval, so only one call is skipped per set. Removal errors are
	 * ignored.
	 */
	public static void clearTooltips(Activity activity){
		 if (BaseTooltipTour.skipRemoval)
         	BaseTooltipTour.skipRemoval = false;
         else {
             try {
				ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView(); //get the main content holder view
				 View frameLay = activity.findViewById(R.id.activity_main_tooltipframelayout);
				 rootView.removeView(frameLay);
			} catch (Exception e) {
			}}
	}
}
