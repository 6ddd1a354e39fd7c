package com.galletix.schemas.itinerary;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * The server's answer to a share: an error code, "0" or none on success.
 */
public class ShareTripResponse implements LoadedInRuntime {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
