/*
 * Callback that receives the whole OkHttp Response, besides the inherited error method.
 */
package com.utils.common.utils.download.happydownload.interfaces;

import okhttp3.Response;

public interface ResponseCallback extends ErrorCallback {

    abstract void onResponse(Response response);

}
