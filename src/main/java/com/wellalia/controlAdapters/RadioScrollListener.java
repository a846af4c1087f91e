/*
 * Turns radio choices into three integer modes that the getters expose, and scrolls the ScrollView
 * down by a fixed amount on each choice. Equal mode starts at 1, while random and timing modes
 * start at 0. Choosing random hides the parent of the constructor's RadioGroup and disables its
 * buttons. Choosing manual enables those buttons and shows the parent again.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.wellalia.auditionjury.R;

public class RadioScrollListener implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private ScrollView scrollView;
	private int equalMode = 1;
	private int randomMode = 0;
	private int timingMode = 0;

	public RadioScrollListener(RadioGroup radioGroup, ScrollView scrollView) {
		RadioScrollListener.class.getSimpleName();
		this.radioGroup = radioGroup;
		this.scrollView = scrollView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The button is looked up in the group that fired the event, which may not be the
		// constructor's radioGroup toggled below.
		RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);

		if (checkedRadioButton.isChecked()) {
			if (checkedRadioButton.getId() == R.id.radioUguali) {
				equalMode = 1;
				scrollView.smoothScrollBy(0, 40);
			} else if (checkedRadioButton.getId() == R.id.radioDiversi) {
				equalMode = 0;
				scrollView.smoothScrollBy(0, 40);
			} else if (checkedRadioButton.getId() == R.id.radioAdesso) {
				timingMode = 0;
				scrollView.smoothScrollBy(0, 40);
			} else if (checkedRadioButton.getId() == R.id.radioInGara) {
				timingMode = 1;
				scrollView.smoothScrollBy(0, 40);
			} else if (checkedRadioButton.getId() == R.id.radioManuale) {
				randomMode = 0;
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					radioGroup.getChildAt(i).setEnabled(true);
				}
				((LinearLayout) radioGroup.getParent()).setVisibility(View.VISIBLE);
				scrollView.smoothScrollBy(0, 60);
			} else if (checkedRadioButton.getId() == R.id.radioRandom) {
				randomMode = 1;
				((View) radioGroup.getParent()).setVisibility(View.INVISIBLE);
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					radioGroup.getChildAt(i).setEnabled(false);
				}
				scrollView.smoothScrollBy(0, 30);
			}
		}
	}

	public final int getTimingMode() {
		return timingMode;
	}

	public final int getRandomMode() {
		return randomMode;
	}

	public final int getEqualMode() {
		return equalMode;
	}
}
