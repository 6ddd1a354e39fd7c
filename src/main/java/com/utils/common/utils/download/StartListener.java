package com.utils.common.utils.download;

/**
 * Request start listener.
 */
public interface StartListener
{

    /**
     * Informs the registered listener that the data download has been started.
     */
    void onStart( DownloadFuture request );
}
