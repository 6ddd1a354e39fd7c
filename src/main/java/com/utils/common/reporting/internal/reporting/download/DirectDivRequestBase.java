/*
 * Base class for direct-div JSON requests: the constructor sets auth, the base URL and gzip
 * wrapping, and static helpers join key parts with underscores.
 */
package com.utils.common.reporting.internal.reporting.download;

import com.utils.common.request.JsonRequest;
import com.welderel.common.utils.StringUtils;

public abstract class DirectDivRequestBase extends JsonRequest
{
    /**
     * The auth-header, base URL and gzip settings are applied after the JsonRequest constructor
     * has run.
     */
    public DirectDivRequestBase(final Class resultType, final String baseUrl, final boolean requiresAuth, final boolean addAuthHeader, final boolean gzip)
    {
        super(resultType, requiresAuth);
        setAddAuthHeader(addAuthHeader);
        setBaseUrl(baseUrl);
        setWrapWriterWithApplicationXGzip(gzip);
    }

    /**
     * Returns null when StringUtils.isEmpty reports the view as empty, and otherwise adds the
     * "ui_" prefix. Example: ("home", null, "search") gives "ui_home_search".
     */
    public static String buildUiKey(final String view, final String clickSource, final String event) {
        return StringUtils.isEmpty(view) ? null  : "ui_" + buildKey(view, clickSource, event);
    }

    public static String buildKey(final String module, final String view, final String event)
    {
        return joinKeyParts(module, view, event, null);
    }

    /**
     * A null first part makes the whole result null. Later null parts are skipped together with
     * their separator, while empty strings are kept, so ("a", "", "c", null) gives "a__c".
     */
    public static String joinKeyParts(final String part1, final String part2, final String part3, final String part4)
    {
        String result = null;
        if (part1 != null)
        {
            StringBuilder temp = new StringBuilder(part1);
            if (part2 != null)
            {
                temp.append('_');
                temp.append(part2);
            }
            if (part3 != null)
            {
                temp.append('_');
                temp.append(part3);
            }
            if (part4 != null)
            {
                temp.append('_');
                temp.append(part4);
            }
            result = temp.toString();
        }
        return result;
    }
}
