/*
 * Holds the settings SimpleJsonDownloader reads: URL, extra headers, JSON parser, cache key and
 * expiration. generateSimplePrefs builds them from a parser. For GET with a request object, the
 * request's fields become the URL's query string and the parser's request is cleared.
 * generateSimplePrefsCached adds caching only when a non-blank requestId is given.
 */
package com.utils.common.request.json;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.parser.JsonParser;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class SimpleJsonDownloaderPrefs <R extends BaseJsonResponse> {

    private static final String TAG = "SimpleJsonDownloaderPrefs";

    public String url;
    public ArrayList<NamedValue> additionalHeaders;
    public JsonParser<?, R> jsonParser;
    public String requestId;

    /**
     * Passed to KeyValueDatabase.put when storing; stays 0 unless the cached factory sets it.
     */
    public long expiration = 0;
    public boolean isCacheable = false;

    public static <R extends BaseJsonResponse> SimpleJsonDownloaderPrefs<R> generateSimplePrefs(String url, ArrayList<NamedValue> additionalHeaders, JsonParser<?, R> jsonParser, String requestId, String method) {
        SimpleJsonDownloaderPrefs<R> prefs = new SimpleJsonDownloaderPrefs<R>();

        Object request = jsonParser.getRequest();
        // The comparison is case-sensitive and needs a non-null method; "get" takes the else
        // branch, and the request stays in the parser.
        if (method.equals("GET") && request != null) {
            prefs.url = buildUrlWithRequest(url, jsonParser.getRequest());
            // Clearing the request after moving it into the URL leaves the parser with no request
            // object for the download's body.
            jsonParser.setRequest(null);
        }
        else {
            prefs.url = url;
        }
        prefs.additionalHeaders = additionalHeaders;
        prefs.jsonParser = jsonParser;
        prefs.requestId = requestId;

        return prefs;
    }

    /**
     * Throws IllegalStateException for a null url. It takes only fields declared on the request's
     * own class, not inherited ones. Private, transient and static fields are skipped, and so are
     * null values. Example: a=1, b=null, c="x y" gives url?a=1&c= plus the encoded value. The
     * order follows getDeclaredFields, which is not guaranteed.
     */
    protected static String buildUrlWithRequest(String url, Object request) {
        if (url == null) {
            throw new IllegalStateException();
        }
        StringBuilder result = new StringBuilder();
        result.append(url);
        if (request != null) {
            boolean firstArgument = true;
            Field[] declaredFields = request.getClass().getDeclaredFields();
            
            for (Field field : declaredFields) {
                int modifiers = field.getModifiers();
                if (Modifier.isPrivate(modifiers))
                    continue;
                if (Modifier.isTransient(modifiers))
                    continue;
                if (Modifier.isStatic(modifiers))
                    continue;
                // Needed to read package-private or protected fields of a class in another
                // package.
                field.setAccessible(true);

                Object value = null;
                try {
                    value = field.get(request);
                } catch (Exception e) {
                    AppLog.warnThrowable(TAG, e);
                    e.printStackTrace();
                }
                if (value != null) {
                    if (firstArgument) {
                        // Only the value is URL-encoded; the field name is appended as is.
                        result.append("?" + field.getName() + "=" + UrlEncoder.encode(value.toString()));
                        firstArgument = false;
                    }
                    else
                        result.append("&" + field.getName() + "=" + UrlEncoder.encode(value.toString()));
                }
            }
        }

        return result.toString();
    }

    public static <R extends BaseJsonResponse> SimpleJsonDownloaderPrefs<R> generateSimplePrefsCached(String url, ArrayList<NamedValue> additionalHeaders, JsonParser<?, R> jsonParser, String requestId, String method, long expiration) {
        SimpleJsonDownloaderPrefs<R> prefs = generateSimplePrefs(url, additionalHeaders, jsonParser, requestId, method);

        // A blank requestId leaves the prefs non-cacheable and the expiration at 0, so the
        // expiration argument is ignored.
        if (StringUtils.isNotBlank(requestId)) {
            prefs.isCacheable = true;
            prefs.expiration = expiration;
        }

        return prefs;
    }
}
