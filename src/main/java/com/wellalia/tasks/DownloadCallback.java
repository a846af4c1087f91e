/*
 * Success and failure callbacks that SongDownloadTask invokes on its context.
 */
package com.wellalia.tasks;

public interface DownloadCallback {

    public void onSuccess();
    public void onFailure();

}
