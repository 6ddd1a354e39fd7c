/*
 * Marks objects that accept a ResponseCallback to report results through.
 */
package com.utils.common.utils.network;

public interface CallbackAware {
    void setCallback(ResponseCallback callback);
}
