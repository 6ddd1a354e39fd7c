/*
 * Read access to a user's identity and company fields, plus a single update hook that applies
 * settings values and returns whether any field changed.
 */
package com.galletix.model;

public interface UserInfo {
    String getAnonymisedUid();

    String getCompanyCountryCode();

    String getCompanyName();

    String getEmail();

    String getExternalId();

    String getFirstName();

    String getLastName();

    String getMembershipVendors();

    String getSubGuid();

    boolean isPreventBookingsOverCapRate();

    /**
     * ModelsHub posts the user and resets ApiStubs only when this returns true.
     */
    boolean onSettingsChangedUpdateUserIfNeeded(String accountId, String externalGuid, String subGuid,
                                             String anonymisedUid, String anonymisedSubid,
                                             String anonymisedTopId, String firstName,
                                             String lastName, String companyName,
                                             boolean preventBookingsOverCapRate);
}
