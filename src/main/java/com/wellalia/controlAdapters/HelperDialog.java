/*
 * Builds the help dialog from a HelpListView that serves only as a data source. Each adapter item
 * is rendered with createItemView and added to the wrapper layout. HelperButtonListener reads
 * settings and listener from this dialog when the close button is clicked, so setSettings and
 * setListener take effect if they are called before that click.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.HtmlText;

/**
 * dialog per mostrare l'help
 *
 */
public final class HelperDialog extends BaseDialog {
	com.wellalia.pro.HelpState settings;
	com.wellalia.pro.DialogCallback listener;
  
	/**
	 * Private: outside callers use the overload with the extra byte, which delegates here.
	 */
	private HelperDialog(Context context, HelpListView helperArrayList, com.wellalia.pro.HelpState settings,
			boolean showAsCheckbox, final com.wellalia.pro.DialogCallback callingListener) {
		super(context);
		this.setContentView(R.layout.dialog_helper);
		
		LinearLayout wrapper = (LinearLayout) findViewById(R.id.HelperWrapperId);
		helperArrayList.setDividerHeight(0);

		this.settings = settings;
		// A null callback leaves listener null, which makes the close handler fall back to the
		// context.
		if (callingListener != null)
			this.listener = callingListener;
		int index;

		for (index = 0; index < helperArrayList.getCount(); index++) {
			HtmlText node = ((HelpListAdapter) helperArrayList.getAdapter()).getItem(index);
			View liView = ((HelpListAdapter) helperArrayList.getAdapter()).createItemView(index,
					wrapper);
			liView.setClickable(true);
			liView.setFocusable(true);
			String itemInfo = "helperitem class " + node.getClass().getName();

			// Each id is 88888880 plus the item index; for example, item 2 gets 88888882.
			liView.setId(88888880 + index);
			wrapper.addView(liView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		CheckBox checkBox = (CheckBox) findViewById(R.id.CheckNascondiHelp);
		checkBox.setText(R.string.non_visualizzare_piu);
		// The checkbox stays hidden unless it is requested here, and showCheckBox can reveal it
		// later.
		if (!showAsCheckbox) {
			checkBox.setVisibility(View.GONE);
		}
		final Button mButtonOk = (Button) this.findViewById(R.id.ButtonCHiudiHelp);
		mButtonOk.setText(R.string.chiudi_string);
		mButtonOk.setOnClickListener(new HelperButtonListener(this, checkBox, context));
		helperArrayList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		helperArrayList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	public final void setSettings(com.wellalia.pro.HelpState settings) {
		this.settings = settings;
	}

	public final void showCheckBox() {
		CheckBox checkBox = (CheckBox) findViewById(R.id.CheckNascondiHelp);
		checkBox.setVisibility(View.VISIBLE);
	}

	public HelperDialog(Context context, HelpListView helperArrayList, com.wellalia.pro.HelpState settings,
			boolean showAsCheckbox, com.wellalia.pro.DialogCallback callingListener, byte placeholder) {
		this(context, helperArrayList, settings, showAsCheckbox, callingListener);
	}

	public final void setListener(com.wellalia.pro.DialogCallback listener) {
		this.listener = listener;
	}
}
