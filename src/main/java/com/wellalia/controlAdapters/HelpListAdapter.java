/*
 * Builds help rows from an array of HtmlText items and picks a layout by the item's exact class:
 * plain HtmlText gets a text-only row, and DialogButton gets a row with a button. The text comes
 * either from the item directly or from an HTML string resource. Flagged items start collapsed,
 * and their logo toggles the text through HelpToggleClickListener. heightCache holds, for each
 * position, the height restored on expand, and it is filled the first time that position is built.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.DialogButton;
import com.wellalia.utils.HtmlText;

import java.util.HashMap;

/**
 * Adapter for the items of the help list
 * 
 */
final class HelpListAdapter extends ArrayAdapter<HtmlText> {

	/**
	 * Height passed to setHeight when a collapsed row expands, keyed by position. It is created
	 * lazily and written once per position, so later text changes do not update it.
	 */
	HashMap<Integer, Integer> heightCache;
	private Context context;
	private HtmlText[] items;
	private View currentView;
	final HelpListView listView;

	public HelpListAdapter(HelpListView listView, Context context,
			HtmlText[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.listView = listView;

		this.context = context;
		this.items = items;
	}

	/**
	 * Uses getClass, so subclasses of the two known types match neither layout test below. A
	 * position past the array returns null.
	 */
	private Class<? extends HtmlText> getItemClass(final int position) {
		if (position < items.length) {
			return items[position].getClass();
		} else {
			return null;
		}
	}

	/**
	 * A new view is built for every position, so a recycled convertView is not reused.
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		return createItemView(position, parent);
	}

	/**
	 * Initializes the list view adapter for the given item
	 * 
	 * @param position
	 *            The position of the item we want to initialize
	 * @param parent
	 *            The parent ListView
	 * 
	 * @return the initialized view
	 */
	protected final View createItemView(final int position,
			final ViewGroup parent) {
		// get the information for this item

		final LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (heightCache == null) {
			this.heightCache = new HashMap<Integer, Integer>();
		}
		// The comparison is by exact class, not by instanceof.
		if (getItemClass(position) == HtmlText.class) {
			this.currentView = inflater.inflate(R.layout.item_help_no_button,
					parent, false);
		} else if (getItemClass(position) == DialogButton.class) {
			this.currentView = inflater.inflate(R.layout.item_help_con_button,
					parent, false);
		}
		final TextView text = (TextView) this.currentView
				.findViewById(R.id.textTitleHelp);
		int textResource;
		if (position < items.length) {
			textResource = items[position].getTextResId();
		} else {
			textResource = -1;
		}

		// Items returning -999 use their own text instead of a resource id.
		if (textResource == -999) {
			text.setText(items[position].getText());
		} else {
			// Otherwise the resource string is parsed as HTML. If the lookup or parsing throws,
			// setText(int) is tried with the same id.
			try {
				text.setText(Html.fromHtml(context.getString(textResource)));
			} catch (Exception e) {
				text.setText(textResource);
			}
		}

		final ImageView logo = (ImageView) this.currentView
				.findViewById(R.id.imageHelp);

		// Remember the height the text takes when it is expanded again
		if (!heightCache.containsKey(position)) {
			// With more than 40 characters, the height is estimated as one line per 15 characters;
			// otherwise it is a fixed 70. Example: 100 characters at line height 30 gives 100/15 =
			// 6 lines, so 180.
			final int numeroCaratteri = text.getText().length();
			final int heightPhysical = text.getLineHeight();
			int maxCar = 40;
			final boolean isMulti;
			if (numeroCaratteri > maxCar) {
				isMulti = true;
			} else {
				isMulti = false;
			}
			if (isMulti) {
				heightCache.put(position, (numeroCaratteri / 15)
						* heightPhysical);
			} else {
				heightCache.put(position, 70);
			}
		}

		// For hidden DialogButton items, both the text and the logo run the item's click listener.
		// The logo's listener is replaced below if the item is also flagged.
		if (getItemClass(position) == DialogButton.class) {
			final DialogButton theItem = (DialogButton) getItem(position);
			if (theItem.getHidden()) {
				text.setOnClickListener(theItem.getClickListener());
				logo.setOnClickListener(theItem.getClickListener());
			}
		}

		// inizialmente minimized
		final boolean minimizable;
		// Flagged items start collapsed, hidden with zero height, and only the logo expands them.
		if (position < items.length && items[position].getFlag()) {
			minimizable = true;
		} else {
			minimizable = false;
		}

		if (minimizable) {
			logo.setOnClickListener(new HelpToggleClickListener(this, position));
			text.setVisibility(View.GONE);
			text.setHeight(0);
		}
		// The first row's text is set to size 25, in scaled pixels, the unit setTextSize(float)
		// uses.
		if (position == 0) {
			text.setTextSize(25);
		}
		// LinkMovementMethod makes links in the HTML text tappable, and they are drawn in the
		// Bordeaux colour.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setLinksClickable(true);
		text.setLinkTextColor(context.getResources().getColor(R.color.Bordeaux));
		int imageResource;
		if (position < items.length) {
			imageResource = items[position].getDrawableResId();
		} else {
			imageResource = -1;
		}
		logo.setImageResource(imageResource);
		if (getItemClass(position) == DialogButton.class) {
			final Button yesButton = (Button) this.currentView
					.findViewById(R.id.ButtonHelp);
			// The DialogButton item configures the row's button itself.
			if (position < items.length) {
				((DialogButton) items[position]).applyTo(yesButton);
			}
		}
		return this.currentView;
	}
}
