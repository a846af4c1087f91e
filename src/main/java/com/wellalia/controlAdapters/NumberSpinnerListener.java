/*
 * Records how many items are chosen in three spinners, which it tells apart by view id. Each count
 * is the selected row id plus one, so id 2 gives 3. Until a selection arrives, the getters return
 * the defaults 1, 3 and 1.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.AdapterView;

import com.wellalia.auditionjury.R;

public class NumberSpinnerListener implements AdapterView.OnItemSelectedListener {

	private int audizCount = 1;
	private int garaCount = 3;
	private int finaleCount = 1;

	public NumberSpinnerListener() {
		NumberSpinnerListener.class.getSimpleName();
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Selections from any other spinner leave all three counts unchanged.
		if (arg0.getId() == R.id.spinnerNBAudiz) {
			audizCount = (int) arg3 + 1;
		} else if (arg0.getId() == R.id.spinnerNBGara) {
			garaCount = (int) arg3 + 1;
		} else if (arg0.getId() == R.id.spinnerNBFinale) {
			finaleCount = (int) arg3 + 1;
		}

	}

	public final int getAudizCount() {
		return audizCount;
	}

	public final int getFinaleCount() {
		return finaleCount;
	}

	public final int getGaraCount() {
		return garaCount;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) { }
}
