package com.utils.common.utils.download;

import com.utils.common.utils.download.impl.NoOpHandler;

/**
 * This class holds a download request (given in the constructor) and its response handler, and
 * provides accessors for fetching and configuring further.
 */
public class RequestConfig
{
    private final RequestSpec request;

    private final ResponseParser handler;

    private boolean acceptAllStatuses = false;

    private boolean acceptNotModified = false;

    /**
     * A null request or null handler is replaced by a NoOpHandler. When both are null, one
     * NoOpHandler instance fills both roles.
     */
    public RequestConfig( RequestSpec request, final ResponseParser handler )
    {
        NoOpHandler noOp = null;
        if ( request == null )
        {
            request = noOp = ensureHandler( noOp );
        }
        this.request = request;
        this.handler = handler == null ? ensureHandler( noOp ) : handler;
    }

    private static NoOpHandler ensureHandler( final NoOpHandler noOp )
    {
        return noOp == null ? new NoOpHandler() : noOp;
    }

    /**
     * Indicates whether the passed status code is accepted by this request.
     * 
     * @return a boolean indicating whether a request with such status is accepted.
     */
    public boolean isStatusAccepted( final int status )
    {
        // 200 is always accepted and 304 only with acceptNotModified. acceptAllStatuses accepts
        // any code.
        return status == 200 || acceptAllStatuses
                || ( status == 304 && acceptNotModified );
    }

    public RequestSpec getRequest()
    {
        return request;
    }

    public ResponseParser getHandler()
    {
        return handler;
    }

    public void setAcceptAllStatuses( final boolean acceptAllStatuses )
    {
        this.acceptAllStatuses = acceptAllStatuses;
    }

    public void setAcceptNotModified( final boolean acceptNotModified )
    {
        this.acceptNotModified = acceptNotModified;
    }
}
