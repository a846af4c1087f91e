/*
 * Callback through which a finished search hands its result adapter back to the screen.
 */
package com.wellalia.utils.ytb;

public interface SearchResultListener {

    void onResultsLoaded(com.wellalia.utils.ytb.YouTubeResultAdapter result);

}
