package com.utils.common.utils.download;

/**
 * Simple API without cancel functionality.
 */
public interface DownloadFuture
{

    /**
     * The download result; isDone reports whether the download has finished.
     */
    public Object get();

    public boolean isDone();
}
