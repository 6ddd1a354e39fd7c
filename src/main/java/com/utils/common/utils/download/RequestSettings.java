/*
 * Setters for request headers and connect and read timeouts, implemented over OkHttp builders.
 */
package com.utils.common.utils.download;

public interface RequestSettings
{

    public void addHeader( String name, String value );

    public void setConnectTimeout( int getTimeout );

    public void setReadTimeout( int getTimeout );

    public void setHeader( String name, String value );
}
