/*
 * The result of obtaining a chat token: the one-argument constructor carries only an error, and
 * the two-argument one carries an app id and a token, leaving the other fields null.
 */
package com.welderel.im.model;

import com.utils.common.utils.download.LoadedInRuntime;

class SmoochJWTProviderResult implements LoadedInRuntime {
    /**
     * These fields are public and mutable.
     */
    public String error;
    public String appId;
    public StsJWT stsJWT;

    public SmoochJWTProviderResult(final String error) {
        this.error = error;
    }

    public SmoochJWTProviderResult(final String appId, final StsJWT stsJWT) {
        this.appId = appId;
        this.stsJWT = stsJWT;
    }

    @Override
    public String toString() {
        return
                "SmoochJWTProviderResult{" +
                        "error='" + error + '\'' +
                        ", appId='" + appId + '\'' +
                        ", stsJWT=" + stsJWT +
                        '}';
    }
}
