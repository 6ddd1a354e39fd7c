package com.utils.common.utils.download;

/**
 * Request listener.
 */
public interface RequestListener extends StartListener
{
    /**
     * Informs the registered listener that the requested data has been downloaded successfully.
     * 
     * @param request The request download object.
     * @param data The downloaded data.
     */
    void onSuccess( DownloadFuture request, Object data );

    /**
     * Informs the registered listener that an error occurred.
     * 
     * @param request The request download object.
     * @param error The exception thrown which caused the failure.
     */
    void onError( DownloadFuture request, Throwable error, int errorCode, DownloadCallbackErrors.DownloadError downloadError );

    /**
     * Informs the registered listener that the data download has been finished.
     */
    void onFinish( DownloadFuture request );

    /**
     * Called last for every request, after onSuccess, onError or onFinish; nothing to release by
     * default.
     */
    default void onCleanup( DownloadFuture request )
    {
    }
}
