package com.welderel.im.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Metadata of an identity-store registration: the app's device id, the traveler and the chat app.
 */
public class IdentityStoreMetadata implements LoadedInRuntime {

    private final String galletixId;
    private final String travelerGUID;
    private final String appId;

    public IdentityStoreMetadata(String galletixId, String travelerGUID, String appId) {
        this.galletixId = galletixId;
        this.travelerGUID = travelerGUID;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "IdentityStoreMetadata{galletixId = " + galletixId + ", travelerGUID = " + travelerGUID + ", appId = " + appId + "}";
    }
}
