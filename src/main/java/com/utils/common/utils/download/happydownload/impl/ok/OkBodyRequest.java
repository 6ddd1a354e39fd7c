/*
 * A concrete OkHttp request that builds its body from the first of three sources that is set: tag
 * is sent as JSON through the converter, params as a URL-encoded form, and fileName as XML text.
 * Each adds the matching Content-Type header where needed. reset returns this unchanged, so the
 * base class's set...Callback calls keep working on the same object, and the overriding setters
 * keep chains typed as OkBodyRequest.
 */
package com.utils.common.utils.download.happydownload.impl.ok;

import android.content.Context;
import android.os.Handler;

import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class OkBodyRequest extends HappyOkRequest
{
    /**
     * Writes the given string itself as UTF-8 with an XML content type; no file is read here.
     */
    private RequestBody buildXmlBody(final String xml) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return MediaType.parse("application/xml");
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(xml);
            }
        };
    }

    @Override
    public OkBodyRequest reset()
    {
        return this;
    }

    @Override
    public RequestBody buildRequestBody()
    {
        if(tag != null)
        {
            try
            {
                // The header is put before conversion. If conversion throws, the error is printed
                // and execution falls through to return the body field.
                headers.put("Content-Type", "application/json");
                RequestBody body = createRequestBody(tag);
                return body;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(params != null )
        {
            // Built only when tag is null, so a request with both a JSON object and parameters
            // sends just the JSON.
            FormBody.Builder builder = new FormBody.Builder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext())
            {
                Map.Entry<String, String> entry = iterator.next();
                builder.add(entry.getKey(), entry.getValue());
            }

            return builder.build();
        }
        else if(fileName != null)
        {
            headers.put("Content-Type", "application/xml");
            return buildXmlBody(fileName);
        }

        // Used when none of the three sources is set; it may be null, which without an explicit
        // method makes the request a GET.
        return body;
    }


    @Override
    public OkBodyRequest body(Object body)
    {
        tag = body;
        return this;
    }

    @Override
    public OkBodyRequest parameter(String name, String val)
    {
        if (name != null && val != null)
        {
            if (params == null)
                params = new HashMap<String, String>();
            params.put(name, val);
        }

        return this;
    }

    @Override
    public OkBodyRequest headers(HashMap map)
    {
        // The entries are merged into params, so they are sent as form fields, not HTTP headers; a
        // null or empty map changes nothing.
        if (map != null && map.size() > 0)
        {
            if (params == null)
                params = new HashMap<String, String>();
            params.putAll(map);
        }
        return this;
    }

    // The chained setters of the base class, returning this type so that a chain started on an
    // OkBodyRequest ends on one.
    @Override
    public OkBodyRequest setUrl(String url)
    {
        super.setUrl(url);
        return this;
    }

    @Override
    public OkBodyRequest method(HappyDownloadHelper.RequestMethod method)
    {
        super.method(method);
        return this;
    }

    @Override
    public OkBodyRequest cache(boolean enable)
    {
        super.cache(enable);
        return this;
    }

    @Override
    public OkBodyRequest retry(boolean cacheEnabled)
    {
        super.retry(cacheEnabled);
        return this;
    }

    @Override
    public OkBodyRequest addHeader(String headKey, String headValue)
    {
        super.addHeader(headKey, headValue);
        return this;
    }

    @Override
    public OkBodyRequest formParams(HashMap params)
    {
        super.formParams(params);
        return this;
    }

    @Override
    public OkBodyRequest configure(boolean central, Context context, Handler listener, DownloadCallbackErrors.Callback callback)
    {
        super.configure(central, context, listener, callback);
        return this;
    }

    @Override
    public OkBodyRequest build()
    {
        super.build();
        return this;
    }
}
