/*
 * Read-only view of an HTTP response: headers, content length and type, status checks, the server
 * date in GMT and the elapsed-realtime timestamps of the request and response;
 * OkHttpResponseWrapper implements it over an OkHttp Response.
 */
package com.utils.common.utils.download;

import java.io.IOException;
import java.util.Date;

public interface ResponseInfo
{
    public long getContentLength() throws IOException;

    public String getFirstHeader( String name ) throws IOException;

    public String getContentTypeValue() throws IOException;

    public boolean isHttpOK();

    public boolean isNotModified();

    public Date getFirstDateHeader( final String name ) throws IOException;

    public Long getGmtServerDate();

    public int getStatusCode() throws IOException;

    public long getRequestElapsedRealtimeTimestamp();

    public long getResponseElapsedRealtimeTimestamp();
}
