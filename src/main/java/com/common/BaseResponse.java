/*
 * Carries the common status fields of a response, namely message, request id, status text, numeric
 * status code and transaction id, through plain getters and setters with no checks. Each field
 * stays null until its setter is called.
 */
package com.common;

import com.utils.common.utils.download.LoadedInRuntime;

public class BaseResponse implements LoadedInRuntime {
    public static final int $stable = 8;
    private String message;
    private String reqId;
    private String status;
    /**
     * Boxed Integer, so an unset code stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer statusCode;
    private String trxId;

    public final String getMessage() {
        return this.message;
    }

    public final String getReqId() {
        return this.reqId;
    }

    public final String getStatus() {
        return this.status;
    }

    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public final String getTrxId() {
        return this.trxId;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public final void setTrxId(String trxId) {
        this.trxId = trxId;
    }
}
