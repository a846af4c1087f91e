/*
 * Runnable that calls the held StateListener's onStop when run.
 */
package com.wellalia.views;

final class EndEffectTask implements Runnable {
	
	private StateListener listener;
	
	EndEffectTask(StateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.onStop();
	}

}
