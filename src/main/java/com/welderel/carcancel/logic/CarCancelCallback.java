/*
 * Receives the outcome of a car cancellation: onSuccess gets the CarCancelResponse, while onError
 * gets the throwable, the HappyBaseError, a message and the raw error body.
 */
package com.welderel.carcancel.logic;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.carcancel.model.CarCancelResponse;

import okhttp3.ResponseBody;

/**
 * Callback interface for car cancellation operations
 */
public interface CarCancelCallback {
    void onSuccess(CarCancelResponse response);
    void onError(Throwable throwable,
                 HappyBaseError happyError,
                 String errMessage,
                 ResponseBody errResponse);
}
