/*
 * Carries the id and title of the chosen video, which are returned to the caller as result extras.
 */
package com.wellalia.utils.ytb;

final class VideoInfo{

    String videoId;
    String title;


    public VideoInfo( String vid, String title ){

        this.videoId = vid;
        this.title = title;
    }

}
