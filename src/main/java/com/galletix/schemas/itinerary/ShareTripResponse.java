package com.galletix.schemas.itinerary;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

/**
 * The server's answer to a share: an error code, "0" or none on success.
 */
public class ShareTripResponse extends BaseJsonResponse {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
