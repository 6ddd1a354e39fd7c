package com.utils.common.utils.download.happydownload.interfaces;

/**
 * Success callback delivering a parsed object; failures arrive through onError.
 */
public interface ObjectCallback<T> extends ErrorCallback{
    void onObject(T object);
}
