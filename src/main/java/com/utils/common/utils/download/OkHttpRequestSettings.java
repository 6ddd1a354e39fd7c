/*
 * Adapts the generic RequestSettings calls onto an OkHttp client builder and request builder
 * supplied by the caller. Each setter writes straight into one of the two builders, and the
 * getters hand the same builders back so the caller can build the client and the request after
 * configuration.
 */
package com.utils.common.utils.download;

import java.util.concurrent.TimeUnit;

import com.utils.common.RequestHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpRequestSettings implements RequestSettings
{
    private final OkHttpClient.Builder clientBuilder;

    private final Request.Builder requestBuilder;

    public OkHttpRequestSettings( final OkHttpClient.Builder clientBuilder,
            final Request.Builder requestBuilder )
    {
        super();
        // Both builders are required, because every setter dereferences them without a null check.
        if ( clientBuilder == null )
        {
            throw new IllegalArgumentException( "null requestBuilder not allowed" );
        }
        if ( requestBuilder == null )
        {
            throw new IllegalArgumentException( "null requestBuilder not allowed" );
        }
        this.clientBuilder = clientBuilder;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Appends a value, so calling it twice with the same name sends both values.
     */
    @Override
    public void addHeader( final String name, final String value )
    {
        if ( RequestHelper.hasValidStringPair( name, value ) )
        {
            requestBuilder.addHeader( name, value );
        }
    }

    @Override
    public void setConnectTimeout( final int timeout )
    {
        // Zero or negative values are ignored, leaving the builder's previous timeout in place;
        // the value is in milliseconds, so 15000 sets 15 seconds.
        if ( timeout > 0 )
        {
            clientBuilder.connectTimeout( timeout, TimeUnit.MILLISECONDS );
        }
    }

    @Override
    public void setReadTimeout( final int timeout )
    {
        if ( timeout > 0 )
        {
            clientBuilder.readTimeout( timeout, TimeUnit.MILLISECONDS );
        }
    }

    /**
     * Replaces all earlier values for that name with this single value, unlike addHeader.
     */
    @Override
    public void setHeader( final String name, final String value )
    {
        if ( RequestHelper.hasValidStringPair( name, value ) )
        {
            requestBuilder.header( name, value );
        }
    }

    public OkHttpClient.Builder getClientBuilder()
    {
        return clientBuilder;
    }

    public Request.Builder getRequestBuilder()
    {
        return requestBuilder;
    }
}
