/*
 * The body sent by IdentityRegistrationSender.register: three ids that setters may change, plus a
 * client type and metadata fixed at construction.
 */
package com.welderel.im.model;

import com.utils.common.utils.download.LoadedInRuntime;

public class IdentityStoreRegistrationRequest implements LoadedInRuntime {

    private String topId;

    private String subId;

    private String userId;

    /**
     * These two are final and have no getters or setters, so only the constructor sets them.
     */
    private final IdentityStoreMetadata metadata;
    private final String clientType;

    /**
     * The arguments follow the order topId, subId, userId, clientType, metadata, and
     * createRegistrationRequest relies on that order.
     */
    public IdentityStoreRegistrationRequest(String topId, String subId, String userId, String clientType,
                                            IdentityStoreMetadata metadata) {

        this.topId = topId;
        this.subId = subId;
        this.userId = userId;
        this.clientType = clientType;
        this.metadata = metadata;
    }

    public String getSubId() {
        return subId;
    }

    public String getTopId() {
        return topId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The debug log in register uses this, so it prints all five fields, including the nested
     * metadata's own toString.
     */
    @Override
    public String toString() {
        return
                "ClassPojo [" +
                        "topId = " + topId + ", " +
                        "subId = " + subId + ", " +
                        "userId = " + userId + ", " +
                        "metadata = " + metadata + ", " +
                        "clientType = " + clientType +
                        "]";
    }
}
