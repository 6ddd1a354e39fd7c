/*
 * Builds the JSON request for one direct-div event. DirectDivReporter fills its fields through the
 * setters. When the body is written, the DirectDivDTO content goes into a DirectDivJsonSerializer,
 * with view data attached under a key joined from element, category, event and module.
 */
package com.utils.common.reporting.internal.reporting.download;

import com.utils.common.reporting.internal.reporting.DirectDivJsonSerializer;
import com.utils.common.reporting.internal.reporting.download.dto.DirectDivDTO;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.ViewDataDTO;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.impl.json.JsonSource;

public class DirectDivRequest extends DirectDivRequestBase
{
    private String cacheKey;
    private String event;
    private String element;
    private String category;
    private String module;
    private String sessionId;
    private long timestamp;
    private String type;
    private String view;
    private ViewDataDTO viewData;
    private final boolean authRequired;

    /**
     * Fixes the result type to BaseJsonResponse and turns on gzip; authRequired sets the base
     * request's auth requirement, and authHeader decides whether the auth header is added.
     */
    public DirectDivRequest(final String baseUrl, boolean authRequired, boolean authHeader)
    {
        super(BaseJsonResponse.class, baseUrl, authRequired, authHeader, true);
        this.authRequired = authRequired;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    public void setElement(String element)
    {
        this.element = element;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setView(String view)
    {
        this.view = view;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setViewData(ViewDataDTO viewData)
    {
        this.viewData = viewData;
    }

    /**
     * Example: element "home", category null, event "search" and module null give "home_search"; a
     * null element gives a null key.
     */
    private String buildEventKey()
    {
        return joinKeyParts(element, category, event, module);
    }

    /**
     * The object must be a DirectDivDTO; any other type throws ClassCastException.
     */
    @Override
    protected JsonSource createJsonNodeWriter(Object object)
    {
        return buildNodeWriter((DirectDivDTO) object);
    }

    protected JsonSource buildNodeWriter(DirectDivDTO source)
    {
        DirectDivJsonSerializer result = new DirectDivJsonSerializer();
        result.setContent(source);
        ViewDataDTO viewData = this.viewData;
        // Without view data the serializer gets only the content and no keyed entry.
        if (viewData != null)
        {
            result.setKeyedViewData(buildEventKey(), viewData);
        }
        return result;
    }
}
