/*
 * Styles expandable lists with the arancioAudition color as the group divider, a Gray child
 * divider, a one-pixel divider height and the group_icons indicator. The static helper applies
 * this look to any list, and applyDefaultStyle applies it to this instance. When the view is
 * inflated, it also applies the default font to the whole view tree.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.FontUtils;

public class DefaultExpandableListView extends ExpandableListView {

	public DefaultExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DefaultExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefaultExpandableListView(Context context) {
		super(context);
	}
	
	/**
	 * Works on any ExpandableListView, so plain lists get the same look as this subclass. The
	 * height is set after setDivider because ListView.setDivider resets the height from the
	 * drawable, which for a ColorDrawable gives zero.
	 */
	public static void styleList(ExpandableListView theList) {
		ColorDrawable d1 = new ColorDrawable(theList.getContext().getResources()
				.getColor(R.color.arancioAudition));
		ColorDrawable d2 = new ColorDrawable(theList.getContext().getResources()
				.getColor(R.color.Gray));
		
		theList.setDivider(d1);
		theList.setDividerHeight((int) 1);
		theList.setGroupIndicator(theList.getResources().getDrawable(
				R.drawable.group_icons));
		theList.setChildDivider(d2);
	}


	public final void applyDefaultStyle() {
		ColorDrawable d1 = new ColorDrawable(getContext().getResources()
				.getColor(R.color.arancioAudition));
		ColorDrawable d2 = new ColorDrawable(getContext().getResources()
				.getColor(R.color.Gray));

		setDivider(d1);
		setDividerHeight((int) 1);
		setGroupIndicator(getResources().getDrawable(R.drawable.group_icons));
		setChildDivider(d2);
	}
	
	@Override
	protected void onFinishInflate() {

		// The font is applied from the root view, so the whole hierarchy containing this list gets
		// FontUtils.defaultFontId, not just the list. It runs before super.onFinishInflate.
		FontUtils.applyFont(getContext(), getRootView(),
				FontUtils.defaultFontId);
		super.onFinishInflate();

	}


}
