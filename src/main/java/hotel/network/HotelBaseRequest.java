/*
 * Builds a request URL by appending each non-blank parameter as "&key=value" to a base URL, then
 * dropping the first "&". Responses go through a wrapped parser. The supplied delegate parses the
 * stream, and the subclass hook createResultWrapper turns that result into a wrapper. The session
 * cookie from the response info is attached to the wrapper before it is returned. Subclasses
 * choose the response class and the wrapper type, and a base URL must be set before buildUrl runs.
 */
package hotel.network;

import com.utils.common.request.WrappedResponseRequest;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import hotel.pojo.RequestParams;
import hotel.pojo.data.HotelBookingCwtResultWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public abstract class HotelBaseRequest extends WrappedResponseRequest
{
    private static final String LOG_TAG = "b";

    private RequestParams requestParams;

    /**
     * isSecure only decides whether the auth header is added; params may be null, in which case
     * buildUrl emits the base URL alone.
     */
    public HotelBaseRequest(Class responseClass, String baseUrl, RequestParams params, boolean useHotelBookingSettings, boolean isSecure)
    {
        super(responseClass, useHotelBookingSettings);
        setAddAuthHeader(isSecure);
        setBaseUrl(baseUrl);
        requestParams = params;
    }

    @Override
    protected String buildUrl()
    {
        StringBuilder result = new StringBuilder();

        String baseUrl = getBaseUrl();

        // A null base URL is treated as a state error rather than producing an empty or partial
        // URL.
        if (baseUrl == null)
        {
            throw new IllegalStateException();
        }

        result.append(baseUrl);

        RequestParams params = getRequestParams();

        if (params != null)
        {
            Map<String, String> paramsMap = params.getParamsMap();
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet)
            {
                String key = entry.getKey();
                String value = entry.getValue();
                // A pair with a blank key or a blank value is skipped entirely; only the value is
                // URL-encoded, and the key goes in as given.
                if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value))
                {
                    result.append("&");
                    result.append(key);
                    result.append("=");
                    result.append(UrlEncoder.encode(entry.getValue()));
                }
            }
        }
        String url = result.toString();
        // Every pair was prefixed with "&", so the first one is removed: base "x?" with {a=1,
        // b=""} builds "x?&a=1" and returns "x?a=1".
        return url.replaceFirst("&", "");
    }

    @Override
    protected StreamParser wrapResponseHandler(final StreamParser streamParser)
    {
        // Without a delegate there is nothing to wrap, so null is passed back unchanged.
        if (streamParser == null)
        {
            return null;
        }

        return new StreamParser()
        {
            @Override
            public HotelBookingCwtResultWrapper parse(DownloadFuture future, ResponseInfo responseInfo, InputStream stream) throws IOException
            {
                // The delegate does the actual stream parsing and must produce a
                // ResponseWithHeader, or this cast throws ClassCastException.
                ResponseWithHeader result = (ResponseWithHeader) streamParser.parse(future, responseInfo, stream);
                HotelBookingCwtResultWrapper respceiveResult;
                if (result != null)
                {
                    // The subclass hook picks the wrapper type, and the session cookie from this
                    // response's info is attached to it before it is returned.
                    respceiveResult = createResultWrapper(result);
                    respceiveResult.setSessionCookie(responseInfo, true);
                    if (AppLog.isLoggingEnabled())
                    {
                        AppLog.d(LOG_TAG, "recvPayload - Result: " + respceiveResult);
                    }
                }
                else
                {
                    // A null parse becomes an IOException, so callers see a failure instead of a
                    // null wrapper.
                    throw new IOException("Unexpected empty result");
                }

                return respceiveResult;
            }
        };
    }

    /**
     * Called once per successful parse with the non-null delegate result; each implementation
     * decides which wrapper class represents it.
     */
    protected abstract HotelBookingCwtResultWrapper createResultWrapper(ResponseWithHeader result);

    /**
     * HotelSearchRequest overrides this, so buildUrl here reads params through whichever override
     * is in place.
     */
    public RequestParams getRequestParams()
    {
        return requestParams;
    }
}
