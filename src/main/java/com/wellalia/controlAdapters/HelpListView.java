/*
 * Shows an array of HtmlText answers in a list through a HelpListAdapter. The adapter is built
 * only by the array constructor; the two XML constructors leave the list without an adapter.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wellalia.utils.HtmlText;

public class HelpListView extends ListView {

	public HelpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HelpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HelpListView(Context context, HtmlText[] answers) {
		super(context);
		setValues(answers);
	}
	
	
	private void setValues(HtmlText[] answers) {
		
		HelpListAdapter adapter = new HelpListAdapter(this, getContext(),answers);
		
		setAdapter(adapter);
		
	}

}
