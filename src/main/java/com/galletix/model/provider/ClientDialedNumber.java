/*
 * Maps one dialed-number entry from the client configuration JSON. Each field name equals its JSON
 * key. SharedData stores one entry and, through equals, treats any field difference as a change,
 * which is why equals and hashCode cover all twelve fields. Only five fields have getters and
 * setters here; the other seven are read in this class only by equals, hashCode and toString.
 */
package com.galletix.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.Objects;

public class ClientDialedNumber  implements LoadedInRuntime {
    /**
     * ClientConfigMobileResponse matches this guid against a traveler sub guid, ignoring case, to
     * choose the entry.
     */
    @SerializedName("ClientSubUnitGuid")
    @Expose
    private String ClientSubUnitGuid;
    @SerializedName("ClientTopUnitGuid")
    @Expose
    private String ClientTopUnitGuid;
    @SerializedName("DialedNumber")
    @Expose
    private String DialedNumber;
    /**
     * This group, the telephony fields and the back-office fields have no accessors; they matter
     * here only for equality, hashing and logging.
     */
    @SerializedName("CallerEnteredDigitDefinitionTypeId")
    @Expose
    private String CallerEnteredDigitDefinitionTypeId;
    @SerializedName("CallerEnteredDigitDefinitionTypeDescription")
    @Expose
    private String CallerEnteredDigitDefinitionTypeDescription;

    @SerializedName("InternationalPrefix")
    @Expose
    private String InternationalPrefix;
    @SerializedName("TelephonyTypeId")
    @Expose
    private String TelephonyTypeId;
    @SerializedName("TelephonyTypeDescription")
    @Expose
    private String TelephonyTypeDescription;

    @SerializedName("TravelerBackOfficeTypeCode")
    @Expose
    private String TravelerBackOfficeTypeCode;
    @SerializedName("TravelerBackOfficeTypeDescription")
    @Expose
    private String TravelerBackOfficeTypeDescription;

    /**
     * This description and button string are the only fields besides the guid, number and prefix
     * that callers can read or overwrite.
     */
    @SerializedName("ClientSnSDescription")
    @Expose
    private String ClientSnSDescription;
    @SerializedName("ClientSnSButtonString")
    @Expose
    private String ClientSnSButtonString;

    // region getters/setters
    public String getClientSnSButtonString() {
        return ClientSnSButtonString;
    }

    public String getClientSnSDescription() {
        return ClientSnSDescription;
    }

    /**
     * Compared case-insensitively by getClientDialedNumberForSub, so the stored case does not
     * matter for lookup.
     */
    public String getClientSubUnitGuid() {
        return ClientSubUnitGuid;
    }

    public String getDialedNumber() {
        return DialedNumber;
    }

    public String getInternationalPrefix() {
        return InternationalPrefix;
    }

    public void setClientSnSButtonString(String clientSnSButtonString) {
        ClientSnSButtonString = clientSnSButtonString;
    }

    public void setClientSnSDescription(String clientSnSDescription) {
        ClientSnSDescription = clientSnSDescription;
    }

    public void setClientSubUnitGuid(String clientSubUnitGuid) {
        ClientSubUnitGuid = clientSubUnitGuid;
    }

    public void setDialedNumber(String dialedNumber) {
        DialedNumber = dialedNumber;
    }

    public void setInternationalPrefix(String internationalPrefix) {
        InternationalPrefix = internationalPrefix;
    }
    // endregion


    @Override
    public boolean equals(Object o) {
        // An identical reference is equal at once, skipping the twelve comparisons.
        if (this == o)
            return true;
        if (o == null)
            return false;
        // getClass, unlike instanceof, makes an instance of a subclass never equal to a plain
        // ClientDialedNumber.
        if (getClass() != o.getClass()) {
            return false;
        }
        ClientDialedNumber that = (ClientDialedNumber) o;
        // Objects.equals treats two null fields as equal. Two entries that differ only in
        // ClientSnSButtonString are therefore unequal, so setClientDialedNumber reports a change.
        return Objects.equals(ClientSubUnitGuid, that.ClientSubUnitGuid) &&
                Objects.equals(ClientTopUnitGuid, that.ClientTopUnitGuid) &&
                Objects.equals(DialedNumber, that.DialedNumber) &&
                Objects.equals(CallerEnteredDigitDefinitionTypeId, that.CallerEnteredDigitDefinitionTypeId) &&
                Objects.equals(CallerEnteredDigitDefinitionTypeDescription, that.CallerEnteredDigitDefinitionTypeDescription) &&
                Objects.equals(InternationalPrefix, that.InternationalPrefix) &&
                Objects.equals(TelephonyTypeId, that.TelephonyTypeId) &&
                Objects.equals(TelephonyTypeDescription, that.TelephonyTypeDescription) &&
                Objects.equals(TravelerBackOfficeTypeCode, that.TravelerBackOfficeTypeCode) &&
                Objects.equals(TravelerBackOfficeTypeDescription, that.TravelerBackOfficeTypeDescription) &&
                Objects.equals(ClientSnSDescription, that.ClientSnSDescription) &&
                Objects.equals(ClientSnSButtonString, that.ClientSnSButtonString);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal entries always hash alike.
        return Objects.hash(ClientSubUnitGuid, ClientTopUnitGuid, DialedNumber, CallerEnteredDigitDefinitionTypeId, CallerEnteredDigitDefinitionTypeDescription, InternationalPrefix, TelephonyTypeId, TelephonyTypeDescription, TravelerBackOfficeTypeCode, TravelerBackOfficeTypeDescription, ClientSnSDescription, ClientSnSButtonString);
    }

    @Override
    public String toString() {
        // Prints every field, including those without accessors, for logging.
        return "ClientDialedNumber{" +
                "ClientSubUnitGuid='" + ClientSubUnitGuid + '\'' +
                ", ClientTopUnitGuid='" + ClientTopUnitGuid + '\'' +
                ", DialedNumber='" + DialedNumber + '\'' +
                ", CallerEnteredDigitDefinitionTypeId='" + CallerEnteredDigitDefinitionTypeId + '\'' +
                ", CallerEnteredDigitDefinitionTypeDescription='" + CallerEnteredDigitDefinitionTypeDescription + '\'' +
                ", InternationalPrefix='" + InternationalPrefix + '\'' +
                ", TelephonyTypeId='" + TelephonyTypeId + '\'' +
                ", TelephonyTypeDescription='" + TelephonyTypeDescription + '\'' +
                ", TravelerBackOfficeTypeCode='" + TravelerBackOfficeTypeCode + '\'' +
                ", TravelerBackOfficeTypeDescription='" + TravelerBackOfficeTypeDescription + '\'' +
                ", ClientSnSDescription='" + ClientSnSDescription + '\'' +
                ", ClientSnSButtonString='" + ClientSnSButtonString + '\'' +
                '}';
    }
}
