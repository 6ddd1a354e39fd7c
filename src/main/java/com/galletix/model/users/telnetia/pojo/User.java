/*
 * Holds a user account record (identity, contact details, company, permissions, profile and
 * service data) and converts it to and from a binary stream field by field. externalize and
 * internalize must visit the fields in exactly the same order, strings through nullable
 * DataStreams helpers and nested objects as nullable instances. The getters derive values from
 * nested objects such as company, profiles and anonimized, returning null or an empty string when
 * a link in the chain is missing. A few boolean checks read permission sub-objects, compareTo
 * orders users by full name, and toString renders an HTML summary.
 */
package com.galletix.model.users.telnetia.pojo;

import androidx.annotation.NonNull;

import com.galletix.model.ExtendedUserInfo;
import com.galletix.model.UserInfo;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.ObjectUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class User implements LoadedInRuntime, Comparable<User>, Persistable, ExtendedUserInfo, UserInfo {
    private static final String TAG = "User";

    public String id;
    public String externalId;
    public String emailAddress;
    public String liEmailAddress;
    public Company company;
    public Permissions permissions;
    public String status;
    public List<String> roles;
    public String firstName;
    public String lastName;
    public String title;
    public String gender;
    public String variantId;
    /**
     * The only primitive in the stream, written as a fixed 4-byte int between permissions and
     * profiles.
     */
    public int ProfileCompleteness;
    public Profiles profiles;
    public CWTTravelAgent travelAgent;
    /**
     * Source of the anonymised top unit, sub unit and traveller id getters, each of which returns
     * null while this is null.
     */
    public AnonymizedUserData anonimized;
    public HomeLocation homeLocation;
    public ServicesSetup servicesSetup;
    public String middleName;
    public String birthDate;
    public String phoneNumber;
    public String passengerType;

    private static final String USER_UNREGISTERED_TO_CWT_TO_GO = "ACCOUNT_UNREGISTERED_CWT_TO_GO";

    @Override
    public int compareTo(@NonNull final User another) {
        // Compares the concatenated first and last names with case ignored, so "Ann"+"Lee" becomes
        // "AnnLee"; a null name part is concatenated as the text "null", so a user with no first
        // name sorts by "null" plus the last name.
        return ObjectUtils.compareIgnoreCase(this.firstName + this.lastName, another.firstName + another.lastName);
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        // The stream order here (middleName right after liEmailAddress, permissions before
        // ProfileCompleteness) is the format itself; any field added or moved must change
        // internalize at the same position, or every later field would be read from the wrong
        // bytes.
        DataStreams.writeNullableString(out, id);
        DataStreams.writeNullableString(out, externalId);
        DataStreams.writeNullableString(out, emailAddress);
        DataStreams.writeNullableString(out, liEmailAddress);
        DataStreams.writeNullableString(out, middleName);
        DataStreams.writeNullableString(out, status);
        DataStreams.writeStringList(out, roles);
        DataStreams.writeNullableString(out, firstName);
        DataStreams.writeNullableString(out, lastName);
        DataStreams.writeNullableString(out, title);
        DataStreams.writeNullableString(out, gender);
        DataStreams.writeNullableString(out, variantId);
        DataStreams.writeExternalizable(out, permissions);

        // Sits between permissions and profiles; internalize reads it back with readInt at the
        // same point.
        out.writeInt(ProfileCompleteness);

        DataStreams.writeExternalizable(out, profiles);
        DataStreams.writeExternalizable(out, company);
        DataStreams.writeExternalizable(out, travelAgent);
        DataStreams.writeExternalizable(out, anonimized);
        DataStreams.writeExternalizable(out, homeLocation);
        DataStreams.writeExternalizable(out, servicesSetup);
        DataStreams.writeNullableString(out, birthDate);
        DataStreams.writeNullableString(out, phoneNumber);
        DataStreams.writeNullableString(out, passengerType);
    }

    public AnonymizedUserData getAnonimized() {
        return anonimized;
    }

    public String getAnonymiseTopId() {
        return anonimized != null ? anonimized.topUnit : null;
    }

    public String getAnonymisedSubId() {
        return anonimized != null ? anonimized.subUnit : null;
    }

    @Override
    public String getAnonymisedUid() {
        return anonimized != null ? anonimized.travellerGuid : null;
    }

    public Company getCompany() {
        return company;
    }

    @NonNull
    @Override
    public String getCompanyCountryCode() {
        // Starts as an empty string and stays so unless company, its unit and the unit's country
        // code are all present, which keeps the @NonNull promise.
        String result = "";
        if (getCompany() != null && company.unit != null && company.unit.countryCode != null) {
            result = company.unit.countryCode;
        }

        return result;
    }

    @Override
    public String getCompanyName() {
        // Reads company directly, so it expects company to be set before it is called.
        return company.getName();
    }

    @Override
    public String getEmail() {
        return getEmailAddress();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        // Shares getUserId's fallback, so the identifier is the external id when id is null.
        return getUserId();
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public String getLiEmailAddress() {
        return liEmailAddress;
    }

    @Override
    public String getMembershipVendors() {
        String vendorCodes = "";
        // Every link from profiles down to the membership list is checked, and a missing link
        // leaves the result empty.
        if (profiles != null && profiles.portrait != null && profiles.portrait.profile != null &&
                profiles.portrait.profile.memberships != null) {
            List<Membership> memberships = profiles.portrait.profile.memberships;
            int SIZE = memberships.size();
            Membership membership;
            String vendorCode;
            for (int index = 0; index < SIZE; index++) {
                membership = memberships.get(index);
                vendorCode = membership.vendorCode;
                // Each non-null vendor code is followed by a comma and null codes are skipped, so
                // codes "AA", null, "BA" give "AA,BA," with a trailing comma.
                vendorCodes += (vendorCode != null) ? vendorCode + "," : "";

            }
        }

        return vendorCodes;
    }

    public String getMiddleName() {
        return middleName;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public int getProfileCompleteness() {
        return ProfileCompleteness;
    }

    public Profiles getProfiles() {
        return profiles;
    }

    /** A traveller profile is held when the portrait profile came with the user. */
    public boolean hasTravelerProfile() {
        return profiles != null && profiles.portrait != null && profiles.portrait.profile != null;
    }

    /** Flight schedules go with the flight services: a user without flight permissions has none. */
    public boolean isFlightSchedulesDisabled() {
        return permissions == null || permissions.flight == null;
    }

    public ServicesSetup getServicesSetup() {
        return servicesSetup;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getSubGuid() {
        String value = null;
        if (company != null && company.unit != null) {
            // The sub id comes from the company unit, while getTopGuid uses the company's own id;
            // a company without a unit yields null here but still a top id.
            value = company.unit.id;
        }

        return value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getTopGuid() {
        String value = null;
        if (company != null) {
            value = company.id;
        }

        return value;
    }

    public String getUserId() {
        // Falls back to externalId only when id is null; with id "42" and externalId "E-7" the
        // result is "42", with id null it is "E-7".
        return id != null ? id : externalId;
    }

    public String getUserProfileAccountId() {
        // Unlike getUserId there is no fallback, so this is null whenever id is null.
        return id;
    }

    public String getVariantId() {
        return variantId;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        // Reads in exactly the order externalize writes; a stream written with another field order
        // or count would fill fields with wrong data or fail partway.
        id = DataStreams.readNullableString(in);
        externalId = DataStreams.readNullableString(in);
        emailAddress = DataStreams.readNullableString(in);
        liEmailAddress = DataStreams.readNullableString(in);
        middleName = DataStreams.readNullableString(in);
        status = DataStreams.readNullableString(in);
        roles = DataStreams.readStringList(in);
        firstName = DataStreams.readNullableString(in);
        lastName = DataStreams.readNullableString(in);
        title = DataStreams.readNullableString(in);
        gender = DataStreams.readNullableString(in);
        variantId = DataStreams.readNullableString(in);
        permissions = DataStreams.readNullableInstance(Permissions.class, in);
        // Read as a raw int, so it must stay at this position between permissions and profiles.
        ProfileCompleteness = in.readInt();
        profiles = DataStreams.readNullableInstance(Profiles.class, in);
        company = DataStreams.readNullableInstance(Company.class, in);
        travelAgent = DataStreams.readNullableInstance(CWTTravelAgent.class, in);
        anonimized = DataStreams.readNullableInstance(AnonymizedUserData.class, in);
        homeLocation = DataStreams.readNullableInstance(HomeLocation.class, in);
        servicesSetup = DataStreams.readNullableInstance(ServicesSetup.class, in);
        birthDate = DataStreams.readNullableString(in);
        phoneNumber = DataStreams.readNullableString(in);
        passengerType = DataStreams.readNullableString(in);
    }

    @Deprecated
    public boolean isHotelBookingEnabled() {
        // Each link is null-checked, so a user without permissions or hotel permissions gets false
        // instead of an exception.
        return this.permissions != null && this.permissions.hotel != null &&
                this.permissions.hotel.isBooking();
    }

    public boolean isNewAirPlatform() {
        // Reads permissions.flight without a null check, so callers need permissions and its
        // flight part set; isFlightSchedulesDisabled returns true for the case where they are not.
        return permissions.flight.isNewAirPlatform();
    }

    @Override
    public boolean isPreventBookingsOverCapRate() {
        // Like isNewAirPlatform, expects permissions and permissions.hotel to be set before it is
        // called.
        return permissions.hotel.isPreventBookingsOverCapRate();
    }


    public boolean isTestTraveler() {
        // Needs a non-null emailAddress; the checks use case-sensitive endsWith against a fixed
        // set of domain suffixes, so an address whose domain differs only in letter case is not
        // treated as a test traveller.
        return emailAddress.endsWith("@s.travel.example") ||
                emailAddress.endsWith("@p.travel.example") ||
                emailAddress.endsWith("@p.agency.example") ||
                emailAddress.endsWith("@yopmail.com") ||
                emailAddress.endsWith("@mailinator.com");
    }

    @Override
    public boolean onSettingsChangedUpdateUserIfNeeded(final String topGUID, final String subGUID, final String id, final String extId, final String firstName, final String lastName, final String liEmail, final String legacyCWTUserId, final String gender, final boolean exists) {
        // Nothing to do
        return false;
    }

    public void setAnonimized(final AnonymizedUserData anonymizedUserData) {
        this.anonimized = anonymizedUserData;
    }

    public void setCompany(final Company company) {
        this.company = company;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setLiEmailAddress(final String liEmailAddress) {
        this.liEmailAddress = liEmailAddress;
    }

    public void setPermissions(final Permissions permissions) {
        this.permissions = permissions;
    }

    public void setProfileCompleteness(final int profileCompleteness) {
        ProfileCompleteness = profileCompleteness;
    }

    public void setProfiles(final Profiles profiles) {
        this.profiles = profiles;
    }

    public void setServicesSetup(final ServicesSetup servicesSetup) {
        this.servicesSetup = servicesSetup;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setVariantId(final String variantId) {
        this.variantId = variantId;
    }

    @Override
    public String toString() {
        // Builds an HTML view with one field per line; null fields print as "null", and nested
        // objects appear through their own toString, the last five without a label.
        return "<b>User</b>{" +
                "id='" + id + '\'' +
                "<br>externalId='" + externalId + '\'' +
                "<br>emailAddress='" + emailAddress + '\'' +
                "<br>liEmailAddress='" + liEmailAddress + '\'' +
                "<br>status='" + status + '\'' +
                "<br>roles=" + roles +
                "<br>firstName='" + firstName + '\'' +
                "<br>middleName='" + middleName + '\'' +
                "<br>lastName='" + lastName + '\'' +
                "<br>title='" + title + '\'' +
                "<br>gender='" + gender + '\'' +
                "<br>variantId='" + variantId + '\'' +
                "<br>ProfileCompleteness=" + ProfileCompleteness +
                "<br>profiles=" + profiles +
                "<br>servicesSetup=" + servicesSetup +
                "<br>birthDate='" + birthDate + '\'' +
                "<br>phoneNumber='" + phoneNumber + '\'' +
                "<br>passengerType='" + passengerType + '\'' +
                "<br>" + anonimized +
                "<br>" + homeLocation +
                "<br>" + travelAgent +
                "<br>" + company +
                "<br>" + permissions +
                "<br>}";
    }
}
