/*
 * Wraps an OkHttp Response to serve both as response metadata and as the source of the body
 * stream. The body is held until finish() closes it, and after that the content length reads 0
 * while the content type and stream read null. The OK and not-modified checks use a status code
 * assigned by the caller rather than the real HTTP code, and the two elapsed-realtime timestamps
 * are also caller-set, all defaulting to -1 until their setters run.
 */
package com.utils.common.utils.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpResponseWrapper implements ResponseInfo, InputStreamSource, LoadedInRuntime
{
    private final Response response;

    /**
     * Cleared by finish(), so every reader copies it into a local first and treats null as no
     * body.
     */
    private ResponseBody entity;

    private long requestElapsedRealtimeTimestamp;
    private long responseElapsedRealtimeTimestamp;

    /**
     * Stays -1 until setAssignedStatusCode runs, so before that both isHttpOK and isNotModified
     * return false.
     */
    private int assignedStatusCode;

    public OkHttpResponseWrapper( final Response response ) throws IOException
    {
        super();
        if ( response == null )
        {
            throw new IllegalArgumentException( "null response not allowed" );
        }
        this.response = response;
        entity = response.body();
        assignedStatusCode = -1;
        requestElapsedRealtimeTimestamp = -1L;
        responseElapsedRealtimeTimestamp = -1L;
    }

    private MediaType getMediaType()
    {
        final ResponseBody entity = this.entity;
        return entity == null ? null : entity.contentType();
    }

    /**
     * Clears the field before closing, so a second call finds null and does nothing.
     */
    public void finish()
    {
        final ResponseBody entity = this.entity;
        if ( entity != null )
        {
            this.entity = null;
            DataStreams.closeQuietly( entity );
        }
    }

    public int getAssignedStatusCode()
    {
        return assignedStatusCode;
    }

    @Override
    public long getContentLength() throws IOException
    {
        final ResponseBody entity = this.entity;
        // OkHttp reports -1 when the length is unknown, which is passed through as is.
        return entity == null ? 0L : entity.contentLength();
    }

    /**
     * Returns the full media type including parameters, for example "application/json;
     * charset=utf-8".
     */
    public String getContentType() throws IOException
    {
        final MediaType mediaType = getMediaType();
        return mediaType == null ? null : mediaType.toString();
    }

    /**
     * Builds just type and subtype without parameters, so "application/json; charset=utf-8"
     * becomes "application/json"; with an empty subtype only the type is returned.
     */
    @Override
    public String getContentTypeValue() throws IOException
    {
        final MediaType mediaType = getMediaType();
        String contentTypeValue = null;
        if ( mediaType != null )
        {
            final String type = mediaType.type();
            if ( type != null )
            {
                contentTypeValue = type;
                final String subType = mediaType.subtype();
                if ( !StringUtils.isEmpty( subType ) )
                {
                    contentTypeValue += ( '/' + subType );
                }
            }
        }
        return contentTypeValue;
    }

    @Override
    public Date getFirstDateHeader( final String name ) throws IOException
    {
        final Headers r = response.headers();
        return r == null ? null : r.getDate( name );
    }

    @Override
    public String getFirstHeader( final String name ) throws IOException
    {
        return response.header( name );
    }

    /**
     * Returns epoch milliseconds only when the raw Date header ends in GMT or UTC and OkHttp can
     * parse it. A missing header, any other zone suffix, a parse failure or any thrown exception
     * all give null.
     */
    @Override
    public Long getGmtServerDate()
    {
        try
        {
            final String dateFromHeader = getFirstHeader( "Date" );
            if ( dateFromHeader != null )
            {
                final String trimmedDateFromHeader = dateFromHeader.trim();
                if ( trimmedDateFromHeader.endsWith( "GMT" ) || trimmedDateFromHeader.endsWith( "UTC" ) )
                {
                    final Date serverDateGmt = getFirstDateHeader( "Date" );
                    if ( serverDateGmt != null )
                    {
                        return serverDateGmt.getTime();
                    }
                }
            }
        }
        catch ( final Exception e )
        {
            // Intentionally ignored exception.
        }
        return null;
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        final ResponseBody entity = this.entity;
        return entity == null ? null : entity.byteStream();
    }

    @Override
    public long getRequestElapsedRealtimeTimestamp()
    {
        return requestElapsedRealtimeTimestamp;
    }

    @Override
    public long getResponseElapsedRealtimeTimestamp()
    {
        return responseElapsedRealtimeTimestamp;
    }

    /**
     * The real HTTP code from OkHttp, which may differ from the assigned code used by isHttpOK and
     * isNotModified.
     */
    @Override
    public int getStatusCode() throws IOException
    {
        return response.code();
    }

    @Override
    public boolean isHttpOK()
    {
        return getAssignedStatusCode() == 200;
    }

    @Override
    public boolean isNotModified()
    {
        return getAssignedStatusCode() == 304;
    }

    public void setAssignedStatusCode( final int assignedStatusCode )
    {
        this.assignedStatusCode = assignedStatusCode;
    }

    public void setRequestElapsedRealtimeTimestamp( final long requestElapsedRealtimeTimestamp )
    {
        this.requestElapsedRealtimeTimestamp = requestElapsedRealtimeTimestamp;
    }

    public void setResponseElapsedRealtimeTimestamp( final long responseElapsedRealtimeTimestamp )
    {
        this.responseElapsedRealtimeTimestamp = responseElapsedRealtimeTimestamp;
    }
}
