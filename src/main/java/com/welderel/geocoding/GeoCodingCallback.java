/*
 * Receives the outcome of a reverse-geocoding request: failure, error message or response.
 */
package com.welderel.geocoding;

import com.galletix.request.prototype.LiResponse;

public interface GeoCodingCallback {

    void onFailure();

    void onError(String str);

    void onComplete(LiResponse liResponse);
}
