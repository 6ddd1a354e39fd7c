package com.utils.common.utils.download.happydownload.impl.ok;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Body precedence is tag as JSON, then params as a form, then fileName, then the plain body field.
 */
public class OkBodyRequest extends HappyOkRequest
{
    /**
     * Writes the string itself as UTF-8. No content length is declared, so OkHttp sends it
     * chunked.
     */
    private RequestBody buildXmlBody(final String xml) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return MediaType.parse("text/x-markdown; charset=utf-8");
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
        // If JSON conversion throws, this falls through to return the body field, not params.
        if(tag != null)
        {
            try
            {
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

        return body;
    }


    @Override
    public OkBodyRequest body(Object body)
    {
        tag = body;
        return this;
    }

    /**
     * A null name or value is dropped silently, and a repeated name overwrites. HashMap order
     * decides form field order.
     */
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

    /**
     * Entries are merged into params, so they are sent as form fields. A null or empty map changes
     * nothing.
     */
    @Override
    public OkBodyRequest headers(HashMap map)
    {
        if (map != null && map.size() > 0)
        {
            if (params == null)
                params = new HashMap<String, String>();
            params.putAll(map);
        }
        return this;
    }
}
