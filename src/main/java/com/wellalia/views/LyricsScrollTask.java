/*
 * Runnable that adds 2 dp, converted to pixels, to the lyrics view's scrollOffset and redraws.
 */
package com.wellalia.views;

final class LyricsScrollTask implements Runnable {
	
	private FontSizeView lyricsView;
	
	LyricsScrollTask(FontSizeView lttvw) {
		lyricsView = lttvw;
	}
	
	@Override
	public final void run() {
		lyricsView.scrollOffset += lyricsView.toPixels(2);
		lyricsView.postInvalidate();
	}

}
