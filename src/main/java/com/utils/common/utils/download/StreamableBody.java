/*
 * Body content that gives its content type and file name and writes its bytes to an Okio Sink.
 */
package com.utils.common.utils.download;

import java.io.IOException;

import okio.Sink;

public interface StreamableBody
{
    public String getContentType();

    public void writeTo( Sink out ) throws IOException;

    public String getFileName();
}
