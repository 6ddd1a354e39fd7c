/*
 * Receives the outcome of a car pre-search, either a parsed response or error details, with no API
 * type.
 */
package com.welderel.car.logic.api;

import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.car.model.presearch.PreSearchResponse;

import okhttp3.ResponseBody;

public interface PreSearchListener {

    void onPreSearchResponse(PreSearchResponse response);

    void onError(Throwable call, HappyBaseError error, String message, ResponseBody responseBody);
}
