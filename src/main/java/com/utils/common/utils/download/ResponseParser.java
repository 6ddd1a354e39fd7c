/*
 * Turns response metadata and a body stream source into a parsed result object.
 */
package com.utils.common.utils.download;

import java.io.IOException;

public interface ResponseParser
{
    public Object parse( DownloadFuture req, ResponseInfo info, InputStreamSource streamSource )
            throws IOException;
}
