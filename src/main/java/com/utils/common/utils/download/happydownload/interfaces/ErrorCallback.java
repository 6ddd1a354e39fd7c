/*
 * Error half shared by the other callbacks. Its one method receives the thrown failure, a
 * HappyBaseError, a translated message and the raw ResponseBody.
 */
package com.utils.common.utils.download.happydownload.interfaces;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;

import okhttp3.ResponseBody;

public interface ErrorCallback {
    public abstract void onError(Throwable throwable, HappyBaseError happyBaseError, String translatedMessage, ResponseBody responseBody);
}
