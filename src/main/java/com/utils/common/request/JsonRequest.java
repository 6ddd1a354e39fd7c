/*
 * Concrete JSON request whose response handler is a JSON parser built for the response class and
 * passed straight to a StreamBodyHandler, with no extra stage in between.
 */
package com.utils.common.request;

import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.download.impl.json.JsonResponseParser;

public class JsonRequest extends AbstractJsonRequest {

    public JsonRequest(Class responseClass, boolean lenientStatus) {
        super(responseClass, lenientStatus);
    }

    @Override
    protected ResponseParser createResponseHandler(Class responseClass) {
        JsonResponseParser jsonParser = createJsonResponseReaderOrNull(responseClass);
        return new StreamBodyHandler(jsonParser);
    }
}
