/*
 * Holds the user's identity fields and lets a settings change update them in one pass while
 * reporting whether anything moved. Each setter overwrites its field and returns true only for a
 * real change. onSettingsChangedUpdateUserIfNeeded runs every setter and ORs their results, which
 * ModelsHub uses to decide whether to post the user.
 */
package com.galletix.model;

public class LiveUser implements UserInfo {

    private String userId;
    private String externalId;
    private String subGuid;
    private String firstName;
    private String lastName;
    private String anonymisedUid;
    private String companyCountryCode;
    private String membershipVendors;
    private String companyName;
    private boolean preventBookingsOverCapRate;

    /**
     * Change detection returns true only when the new value is non-null and differs from the old
     * one; a null still overwrites the field but reports false. Example: with field "A", setting
     * null leaves the field null and returns false, and setting "A" again returns true.
     */
    public boolean setMembershipVendors(String membershipVendors) {
        boolean updated = membershipVendors != null && !membershipVendors.equals(this.membershipVendors);
        this.membershipVendors = membershipVendors;
        return updated;
    }

    public boolean setCompanyCountryCode(String companyCountryCode) {
        boolean updated = companyCountryCode != null && !companyCountryCode.equals(this.companyCountryCode);
        this.companyCountryCode = companyCountryCode;
        return updated;
    }

    public boolean setAnonymisedUid(String anonymisedUid) {
        boolean updated = anonymisedUid != null && !anonymisedUid.equals(this.anonymisedUid);
        this.anonymisedUid = anonymisedUid;
        return updated;
    }

	@Override
	public String getAnonymisedUid() {
		return anonymisedUid;
	}

	public boolean setCompanyName(String companyName) {
        boolean updated = companyName != null && !companyName.equals(this.companyName);
        this.companyName = companyName;
        return updated;
    }

	@Override
    public String getCompanyCountryCode() {
        return null;
    }

	@Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getEmail() {
        return "";
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getMembershipVendors() {
        return null;
    }

    @Override
    public String getSubGuid() {
        return subGuid;
    }

    /**
     * Same non-null-and-differs rule as the other String setters.
     */
    public boolean setLastName(String lastName) {
        boolean updated = lastName != null && !lastName.equals(this.lastName);
        this.lastName = lastName;
        return updated;
    }

    public boolean setSubGuid(String subGuid) {
        boolean updated = subGuid != null && !subGuid.equals(this.subGuid);
        this.subGuid = subGuid;
        return updated;
    }

	@Override
    public boolean isPreventBookingsOverCapRate() {
        return false;
    }

    public boolean setUserId(String userId) {
        boolean updated = userId != null && !userId.equals(this.userId);
        this.userId = userId;
        return updated;
    }

    public boolean setExternalId(String externalId) {
        boolean updated = externalId != null && !externalId.equals(this.externalId);
        this.externalId = externalId;
        return updated;
    }

    public boolean setFirstName(String firstName) {
        boolean updated = firstName != null && !firstName.equals(this.firstName);
        this.firstName = firstName;
        return updated;
    }

    /**
     * A primitive has no null case, so any flip counts: false then true reports true, while true
     * then true reports false.
     */
    public boolean setPreventBookingsOverCapRate(boolean shouldPrevent) {
        boolean updated = shouldPrevent != preventBookingsOverCapRate;
        preventBookingsOverCapRate = shouldPrevent;
        return updated;
    }

	@Override
	public boolean onSettingsChangedUpdateUserIfNeeded(String accountId, String externalGuid, String subGuid, String anonymisedUid, String anonymisedSubid, String anonymisedTopId, String firstName, String lastName, String companyName, boolean preventBookingsOverCapRate) {
		boolean updated;

		// Each call below puts the setter first in the OR, so short-circuiting never skips it and
		// every field is written even after an earlier change has set updated.
		if (setUserId(accountId))
			updated = true;
		else
			updated = false;

		if (setExternalId(externalGuid) || updated) {
			updated = true;
		}

		if (setSubGuid(subGuid) || updated) {
			updated = true;
		}

		if (setAnonymisedUid(anonymisedUid) || updated) {
			updated = true;
		}

		if (setCompanyCountryCode(anonymisedSubid) || updated) {
			updated = true;
		}

		if (setMembershipVendors(anonymisedTopId) || updated) {
			updated = true;
		}

		if (setFirstName(firstName) || updated) {
			updated = true;
		}

		if (setLastName(lastName) || updated) {
			updated = true;
		}

		if (setCompanyName(companyName) || updated) {
			updated = true;
		}

		if (setPreventBookingsOverCapRate(preventBookingsOverCapRate) || updated) {
			updated = true;
		}

		// True if at least one setter reported a change; false when every incoming value was null,
		// equal, or the boolean was unchanged.
		return updated;
	}

    @Override
    public String toString() {
        // Prints only the user id, for example LiveUser#42.
        return "LiveUser#" + userId;
    }

}
