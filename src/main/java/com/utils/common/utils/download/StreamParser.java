/*
 * Parses an already opened response stream, with its metadata, into a result object.
 */
package com.utils.common.utils.download;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser
{
    Object parse( DownloadFuture req, ResponseInfo info, InputStream inputStream ) throws IOException;
}
