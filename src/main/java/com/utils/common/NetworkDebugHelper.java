/*
 * Fires one GET at a hard-coded URL through OkRequestExecutor and prints the result or the error
 * to standard output. callNetworkAsync inverts its flag before use: callNetworkAsync(true) runs
 * callNetwork2(false), which picks the second URL literal, and false picks the first.
 */
package com.utils.common;

import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.ResponseCallback;

/**
 * Debugging helper that sends a test request on a background thread and prints the result.
 */

public abstract class NetworkDebugHelper {

    public static void callNetworkAsync(final boolean second) {
        // A new unnamed thread per call; the method returns at once without waiting for the
        // response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callNetwork2(!second);
            }
        }).start();
    }

    private static void callNetwork2(boolean second) {
        System.out.println("@@@ callNetwork() ... (NetworkDebugHelper.java:20)");
        String url = second ? "https://www.travel-app.example/FlightDetailsService/servlet/FSServlet"
                : "https://apistage.travel-api.example/pnr-receiver-service/service/is-alive";

        final OkRequestExecutor.RequestParams requestParams = new OkRequestExecutor.RequestParams(url,
                HappyDownloadHelper.RequestMethod.GET, null, "");
        // Asks for the body as plain Object, so the printed result is whatever OkRequestExecutor
        // produces for that type.
        new OkRequestExecutor().execute(Object.class, requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                System.out.println("@@@ onResult() " + result);
            }

            @Override
            public void onFailure(RequestError error) {
                System.out.println("@@@ onError() " + error);
            }
        });
    }
}
