/*
 * Runnable that calls the held StateListener's onStart when run.
 */
package com.wellalia.views;

final class StartEffectTask implements Runnable {
	
	private StateListener listener;
	
	StartEffectTask(StateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.onStart();
	}

}
