/*
 * Runnable that adds 20 to the lyrics view's alpha and requests a redraw.
 */
package com.wellalia.views;

final class LyricsOffsetTask implements Runnable {
	
	private FontSizeView lyricsView;
	
	LyricsOffsetTask(FontSizeView lttvw) {
		lyricsView = lttvw;
	}
	
	@Override
	public final void run() {
		lyricsView.alpha += 20;
		lyricsView.postInvalidate();
	}

}
