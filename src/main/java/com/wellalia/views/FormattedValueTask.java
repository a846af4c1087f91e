/*
 * Runnable that sets the number view's text to finalValue, formatted with its DecimalFormat.
 */
package com.wellalia.views;

final class FormattedValueTask implements Runnable {
	
	private NumeriScorrevoliView numberView;
	
	FormattedValueTask(NumeriScorrevoliView nsw) {
		numberView = nsw;
	}
	
	@Override
	public final void run() {
		numberView.setText("" + numberView.format.format(numberView.finalValue));
	}

}
