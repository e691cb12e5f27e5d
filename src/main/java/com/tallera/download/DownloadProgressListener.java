/*
 * Callback interface whose single method receives a download size as an int.
 */
package com.tallera.download;

public interface DownloadProgressListener {
    void onDownloadSize(final int size);
}
