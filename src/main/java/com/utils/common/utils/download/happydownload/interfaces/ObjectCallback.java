/*
 * Callback that receives a parsed result as a plain Object, besides the inherited error method.
 */
package com.utils.common.utils.download.happydownload.interfaces;

public interface ObjectCallback extends ErrorCallback{
    void onObject(Object object);
}
