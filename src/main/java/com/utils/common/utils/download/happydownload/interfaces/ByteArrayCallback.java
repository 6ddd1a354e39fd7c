/*
 * Callback that receives the response as raw bytes, plus the inherited error method.
 */
package com.utils.common.utils.download.happydownload.interfaces;

public interface ByteArrayCallback extends ErrorCallback {

    void onBytes(byte[] bytes);
}
