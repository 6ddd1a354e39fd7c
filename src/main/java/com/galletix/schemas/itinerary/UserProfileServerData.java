/*
 * Holds a user profile: three feature switches, name, contact and locale details, identifiers and
 * a corporate phone setting. applySetting maps named ServiceSettings onto the switches, and clone
 * gives a copy that can change on its own. externalize and internalize persist a fixed subset of
 * twelve fields in a fixed order through DataStreams' nullable helpers, so null Booleans and
 * Strings survive a round trip.
 */
package com.galletix.schemas.itinerary;

import androidx.annotation.Keep;

import com.galletix.request.prototype.ServiceSettings;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.MathUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserProfileServerData implements Cloneable, Persistable {
    /**
     * Boolean objects rather than primitives, so null can stand for an absent value; applySetting
     * writes these three.
     */
    private Boolean hotelBookingEnabled;
    private Boolean flightBookingEnabled;
    private Boolean chatAllowed;

    private String firstName;
    private String lastName;
    private String email;
    private String city;
    private String postalCode;
    private String country;
    private String timeZone;
    private Boolean marketingOptIn;
    private Boolean notificationsEnabled;
    private String locale;
    private String topGuid;
    private String subGuid;
    private String externalGuid;
    private String autoCorporateTravelAgentPhoneNumber;
    private Boolean eligibleCorporateNumber;

    @Keep
    public UserProfileServerData() {
    }

    /**
     * Passes source, bit index 0 and isSet to MathUtils.setBit and returns its result; no range
     * limiting happens here.
     */
    public static int clampInt(final int source, final boolean isSet) {
        return MathUtils.setBit(source, 0, isSet);
    }

    /**
     * Passes source and bit index 0 to MathUtils.isBitSet; it pairs with clampInt, which gives
     * setBit the same index.
     */
    public static boolean isNonNegative(final int source) {
        return MathUtils.isBitSet(source, 0);
    }

    /**
     * Names are matched case-sensitively. A null setting or any other name leaves the object
     * unchanged, and a match copies whatever getEnabled() returns.
     */
    public void applySetting(final ServiceSettings setting) {
        if (setting != null) {
            final String name = setting.getName();
            if ("hotelBooking".equals(name)) {
                hotelBookingEnabled = setting.getEnabled();
            } else if ("flightBooking".equals(name)) {
                flightBookingEnabled = setting.getEnabled();
            } else if ("chatAllowed".equals(name)) {
                chatAllowed = setting.getEnabled();
            }
        }
    }

    /**
     * Object.clone copies every field. All fields are Strings and Booleans, which are immutable,
     * so the copy and the original can be changed separately. The catch cannot trigger, because
     * this class implements Cloneable.
     */
    @Override
    public UserProfileServerData clone() {
        final UserProfileServerData clone;
        try {
            clone = (UserProfileServerData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException("clone should be supported");
        }
        return clone;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    /**
     * internalize must read these twelve values in exactly this order and with the same kinds.
     * Adding, removing or reordering a line in one method but not the other, or against data
     * already stored, shifts every later value. chatAllowed, the three guid fields and both
     * corporate-number fields are not written.
     */
    @Override
    public void externalize(final DataOutput dataOutput) throws IOException {
        DataStreams.writeNullableBoolean(dataOutput, hotelBookingEnabled);
        DataStreams.writeNullableBoolean(dataOutput, flightBookingEnabled);
        DataStreams.writeNullableString(dataOutput, firstName);
        DataStreams.writeNullableString(dataOutput, lastName);
        DataStreams.writeNullableString(dataOutput, email);
        DataStreams.writeNullableString(dataOutput, city);
        DataStreams.writeNullableString(dataOutput, postalCode);
        DataStreams.writeNullableString(dataOutput, country);
        DataStreams.writeNullableString(dataOutput, timeZone);
        DataStreams.writeNullableBoolean(dataOutput, marketingOptIn);
        DataStreams.writeNullableBoolean(dataOutput, notificationsEnabled);
        DataStreams.writeNullableString(dataOutput, locale);
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMarketingOptIn(Boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Boolean getMarketingOptIn() {
        return marketingOptIn;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Overwrites only the twelve persisted fields. Fields that externalize skips keep whatever
     * this instance held before, so a newly constructed object leaves them null.
     */
    @Override
    public void internalize(final DataInput dataInput) throws IOException {
        hotelBookingEnabled = DataStreams.readNullableBoolean(dataInput);
        flightBookingEnabled = DataStreams.readNullableBoolean(dataInput);
        firstName = DataStreams.readNullableString(dataInput);
        lastName = DataStreams.readNullableString(dataInput);
        email = DataStreams.readNullableString(dataInput);
        city = DataStreams.readNullableString(dataInput);
        postalCode = DataStreams.readNullableString(dataInput);
        country = DataStreams.readNullableString(dataInput);
        timeZone = DataStreams.readNullableString(dataInput);
        marketingOptIn = DataStreams.readNullableBoolean(dataInput);
        notificationsEnabled = DataStreams.readNullableBoolean(dataInput);
        locale = DataStreams.readNullableString(dataInput);
    }

    public void setTopGuid(String topGuid) {
        this.topGuid = topGuid;
    }

    public void setSubGuid(String subGuid) {
        this.subGuid = subGuid;
    }

    public void setExternalGuid(String externalGuid) {
        this.externalGuid = externalGuid;
    }

    public String getAutoCorporateTravelAgentPhoneNumber() {
        return autoCorporateTravelAgentPhoneNumber;
    }

    public void setAutoCorporateTravelAgentPhoneNumber(String autoCorporateTravelAgentPhoneNumber) {
        this.autoCorporateTravelAgentPhoneNumber = autoCorporateTravelAgentPhoneNumber;
    }

    public Boolean getEligibleCorporateNumber() {
        return eligibleCorporateNumber;
    }

    /**
     * Writes the field that getEligibleCorporateNumber reads.
     */
    public void setEligibleForCorporatePhoneNumberFromCwt(Boolean eligibleCorporateNumber) {
        this.eligibleCorporateNumber = eligibleCorporateNumber;
    }

    /**
     * Returns the same email field that setEmail writes.
     */
    public String getLiEmail() {
        return email;
    }
}
