/*
 * Receives a request's outcome: the response object or a RequestError.
 */
package com.utils.common.utils.network;

public interface ResponseCallback {
    void onSuccess(Object response);

    void onFailure(RequestError requestError);
}
