/*
 * Status text plus request and transaction ids, carried by the booking response through its
 * responseMeta field.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class ResponseMeta {

    public String status;
    public String reqId;
    public String trxId;
}
