/*
 * Runs a request described by RequestParams, reporting through ResponseCallback.
 */
package com.utils.common.utils.network;

public interface RequestExecutor {
    void execute(Class sClass, OkRequestExecutor.RequestParams params, ResponseCallback callback);
}
