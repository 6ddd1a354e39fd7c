/*
 * JSON request whose handler chain has three stages: the JSON parser for the response class, then
 * a subclass-supplied wrapper around it, then a StreamBodyHandler. Subclasses add their own step
 * by implementing wrapResponseHandler.
 */
package com.utils.common.request;

import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.download.impl.json.JsonResponseParser;

public abstract class WrappedResponseRequest extends AbstractJsonRequest {

    public WrappedResponseRequest(Class responseClass, boolean lenientStatus) {
        super(responseClass, lenientStatus);
    }

    @Override
    protected ResponseParser createResponseHandler(Class responseClass) {
        JsonResponseParser json = createJsonResponseReaderOrNull(responseClass);
        // The wrapper returned here, not the JSON parser, is what the body handler receives.
        StreamParser wrapped = wrapResponseHandler(json);
        return new StreamBodyHandler(wrapped);
    }

    /**
     * Receives the JSON parser built for the response class; whatever it returns is handed to
     * StreamBodyHandler in the parser's place.
     */
    protected abstract StreamParser wrapResponseHandler(StreamParser parser);
}
