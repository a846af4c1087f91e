/*
 * Runnable that shows one captured float as text, unformatted, through string concatenation.
 */
package com.wellalia.views;

final class NumberTextTask implements Runnable {
	
	private NumeriScorrevoliView numberView;
	private float value;
	
	NumberTextTask(NumeriScorrevoliView nsw, float f) {
		numberView = nsw;
		value = f;
	}
	
	@Override
	public final void run() {
		numberView.setText("" + value);
	}

}
