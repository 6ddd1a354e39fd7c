/*
 * Describes a request by HTTP method, URL and OkHttp body, and configures its settings.
 */
package com.utils.common.utils.download;

import okhttp3.RequestBody;

public interface RequestSpec extends RequestConfigurer
{
    public String getMethod();

    public String getUrl();

    public RequestBody getBody();

    @Override
    public void configure( RequestSettings settings );
}
