/*
 * Callback that receives the response as a String, besides the inherited error method.
 */
package com.utils.common.utils.download.happydownload.interfaces;

public interface StringCallback extends ErrorCallback{

    void onString(String responseAsString);
}
