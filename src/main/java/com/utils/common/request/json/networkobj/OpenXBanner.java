/*
 * Single on/off flag defaulting to true; Gson keeps that default when the reply omits it.
 */
package com.utils.common.request.json.networkobj;

public class OpenXBanner {

    boolean enableOpenX;

    public OpenXBanner() {
        super();
        enableOpenX = true;
    }

    public boolean isEnableOpenX() {
        return enableOpenX;
    }

    public void setEnableOpenX(boolean enableOpenX) {
        this.enableOpenX = enableOpenX;
    }


}
