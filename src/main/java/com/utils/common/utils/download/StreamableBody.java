package com.utils.common.utils.download;

import java.io.IOException;

import okio.x;

/**
 * A streamed request body part with a content type and file name.
 */
public interface StreamableBody
{
    public String getContentType();

    public void writeTo( x out ) throws IOException;

    public String getFileName();
}
