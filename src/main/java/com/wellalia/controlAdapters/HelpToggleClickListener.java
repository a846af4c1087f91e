/*
 * Expands or collapses a help row's text when its logo is clicked, using the adapter's cached
 * height for that position as the expanded height.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

final class HelpToggleClickListener implements View.OnClickListener {

	private HelpListAdapter adapter;
	private int position;

	HelpToggleClickListener(final HelpListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		// The text is found through the logo's grandparent, which must be the row's LinearLayout.
		// A different nesting in the layout breaks this cast.
		final LinearLayout vm = (LinearLayout) v.getParent().getParent();
		final TextView text = (TextView) vm
				.findViewById(R.id.textTitleHelp);
		final boolean textVisibile = text.getVisibility() == View.VISIBLE;
		text.setHeight(textVisibile ? 0 : adapter.heightCache.get(position));
		text.setVisibility(textVisibile ? View.GONE : View.VISIBLE);
	}
}
