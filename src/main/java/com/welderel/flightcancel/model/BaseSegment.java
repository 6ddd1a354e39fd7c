/*
 * Holds the fields common to every trip segment and persists them as a fixed-order binary record
 * through DataStreams. These cover times, booking references, locations, vendor, price, modifiers
 * and external data. AirSegment calls this class's externalize and internalize before handling its
 * own fields, so this field order is the leading part of every AirSegment record. itemType reports
 * which kind of segment an object is, with the base class answering unsupported. Equality compares
 * fields one by one, while the hash is a constant.
 */
package com.welderel.flightcancel.model;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.tripsapi.scheme.ExternalData;
import com.welderel.tripsapi.scheme.LocGmtDate;
import com.welderel.tripsapi.scheme.Modifier;
import com.welderel.tripsapi.scheme.Price;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.tripsapi.scheme.Vendor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BaseSegment implements KeepPersistable {
    /**
     * Codes returned by itemType: AirSegment answers SEGMENT_TYPE_AIR and this class answers
     * SEGMENT_TYPE_UNSUPORTED.
     */
    public static final int SEGMENT_TYPE_HOTEL = 2;
    public static final int SEGMENT_TYPE_AIR = 3;
    public static final int SEGMENT_TYPE_CAR = 4;
    public static final int SEGMENT_TYPE_RAIL = 5;
    public static final int SEGMENT_TYPE_UNSUPORTED = 0;

    public String typeDescription;

    /**
     * Gson maps the JSON key "index" to this field; binary persistence writes it as a four-byte
     * int.
     */
    @SerializedName("index")
    public int segmentIndex;

    public String name;

    public String descr;

    /**
     * A plain string field with no link to the hashCode() method; it is compared in equals and
     * persisted, but the method ignores it.
     */
    public String hashCode;

    public String tripId;

    public String confirmationNumber;

    public String manualBookingFlag;

    /**
     * Planned times; AirSegment.getFlightDate falls back to these when no updated time is set and
     * reads them without a null check.
     */
    public LocGmtDate beginTimestamp;

    public LocGmtDate endTimestamp;

    public String status;

    public int durationInMinutes;

    public String notes;

    public String pnr;

    public String purpose;

    public String supplierStatusCode;

    public Modifier modifier;

    /**
     * AirSegment.isBookingCreator reads creationInfo.modifiedBy.name to decide whether the segment
     * came from BOOKING or PROVISIONING_API.
     */
    public Modifier creationInfo;

    public Price price;

    public TripsApiLocation startLocation;

    public TripsApiLocation endLocation;

    public Vendor vendor;

    public String providerConfirmationNumber;

    public ExternalData externalData;


    /**
     * Subclasses override this; the base answer is SEGMENT_TYPE_UNSUPORTED (0).
     */
    public int itemType() {
        return SEGMENT_TYPE_UNSUPORTED;
    }

    /**
     * @return the Welderel id from the external data, or null if there is none.
     */
    public String getItemId() {
        // Both levels are checked, so a segment with no external data, or with external data but
        // no welderel entry, yields null instead of throwing.
        return externalData != null && externalData.welderel != null
                ? externalData.welderel.id
                : null;
    }

    /**
     * An exact class match is required, so a BaseSegment never equals an AirSegment with the same
     * base fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseSegment that = (BaseSegment) o;

        // The two int fields are compared first, then each reference field with null-safe
        // equality.
        if (segmentIndex != that.segmentIndex) return false;
        if (durationInMinutes != that.durationInMinutes) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (descr != null ? !descr.equals(that.descr) : that.descr != null) return false;
        if (hashCode != null ? !hashCode.equals(that.hashCode) : that.hashCode != null)
            return false;
        if (tripId != null ? !tripId.equals(that.tripId) : that.tripId != null) return false;
        if (confirmationNumber != null ? !confirmationNumber.equals(that.confirmationNumber) : that.confirmationNumber != null)
            return false;
        if (manualBookingFlag != null ? !manualBookingFlag.equals(that.manualBookingFlag) : that.manualBookingFlag != null)
            return false;
        if (beginTimestamp != null ? !beginTimestamp.equals(that.beginTimestamp) : that.beginTimestamp != null)
            return false;
        if (endTimestamp != null ? !endTimestamp.equals(that.endTimestamp) : that.endTimestamp != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (notes != null ? !notes.equals(that.notes) : that.notes != null) return false;
        if (pnr != null ? !pnr.equals(that.pnr) : that.pnr != null) return false;
        if (purpose != null ? !purpose.equals(that.purpose) : that.purpose != null) return false;
        if (typeDescription != null ? !typeDescription.equals(that.typeDescription) : that.typeDescription != null)
            return false;
        if (supplierStatusCode != null ? !supplierStatusCode.equals(that.supplierStatusCode) : that.supplierStatusCode != null)
            return false;
        if (modifier != null ? !modifier.equals(that.modifier) : that.modifier != null)
            return false;
        if (creationInfo != null ? !creationInfo.equals(that.creationInfo) : that.creationInfo != null)
            return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        if (startLocation != null ? !startLocation.equals(that.startLocation) : that.startLocation != null)
            return false;
        if (endLocation != null ? !endLocation.equals(that.endLocation) : that.endLocation != null)
            return false;
        if (vendor != null ? !vendor.equals(that.vendor) : that.vendor != null) return false;
        return providerConfirmationNumber != null ? providerConfirmationNumber.equals(that.providerConfirmationNumber) : that.providerConfirmationNumber == null;
    }

    @Override
    public int hashCode() {
        // Constant 0 for every instance, also inherited by AirSegment; equal objects therefore
        // always share a hash code.
        return 0;
    }

    @Override
    public void externalize(DataOutput dataOutput) throws IOException {
        // Write order defines the record layout; internalize must read the same fields in the same
        // order, and subclass data follows externalData.
        DataStreams.writeNullableString(dataOutput, typeDescription);
        // Ints go straight through DataOutput.writeInt as four bytes, unlike the string and object
        // fields, which go through DataStreams helpers.
        dataOutput.writeInt(segmentIndex);
        DataStreams.writeNullableString(dataOutput, name);
        DataStreams.writeNullableString(dataOutput, descr);
        DataStreams.writeNullableString(dataOutput, hashCode);
        DataStreams.writeNullableString(dataOutput, tripId);
        DataStreams.writeNullableString(dataOutput, confirmationNumber);
        DataStreams.writeNullableString(dataOutput, manualBookingFlag);
        DataStreams.writeExternalizable(dataOutput, beginTimestamp);
        DataStreams.writeExternalizable(dataOutput, endTimestamp);
        DataStreams.writeNullableString(dataOutput, status);
        dataOutput.writeInt(durationInMinutes);
        DataStreams.writeNullableString(dataOutput, notes);
        DataStreams.writeNullableString(dataOutput, pnr);
        DataStreams.writeNullableString(dataOutput, purpose);
        DataStreams.writeNullableString(dataOutput, supplierStatusCode);
        DataStreams.writeExternalizable(dataOutput, modifier);
        DataStreams.writeExternalizable(dataOutput, creationInfo);
        DataStreams.writeExternalizable(dataOutput, price);
        DataStreams.writeExternalizable(dataOutput, startLocation);
        DataStreams.writeExternalizable(dataOutput, endLocation);
        DataStreams.writeExternalizable(dataOutput, vendor);
        DataStreams.writeNullableString(dataOutput, providerConfirmationNumber);
        DataStreams.writeExternalizable(dataOutput, externalData);
    }

    @Override
    public void internalize(DataInput dataInput) throws IOException {
        // Mirrors externalize step by step; reading out of order would shift every later field,
        // including the subclass data after externalData.
        typeDescription = DataStreams.readNullableString(dataInput);
        segmentIndex = dataInput.readInt();
        name = DataStreams.readNullableString(dataInput);
        descr = DataStreams.readNullableString(dataInput);
        hashCode = DataStreams.readNullableString(dataInput);
        tripId = DataStreams.readNullableString(dataInput);
        confirmationNumber = DataStreams.readNullableString(dataInput);
        manualBookingFlag = DataStreams.readNullableString(dataInput);
        beginTimestamp = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, dataInput);
        endTimestamp = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, dataInput);
        status = DataStreams.readNullableString(dataInput);
        durationInMinutes = dataInput.readInt();
        notes = DataStreams.readNullableString(dataInput);
        pnr = DataStreams.readNullableString(dataInput);
        purpose = DataStreams.readNullableString(dataInput);
        supplierStatusCode = DataStreams.readNullableString(dataInput);
        modifier = (Modifier) DataStreams.readNullableInstance(Modifier.class, dataInput);
        creationInfo = (Modifier) DataStreams.readNullableInstance(Modifier.class, dataInput);
        price = (Price) DataStreams.readNullableInstance(Price.class, dataInput);
        startLocation = (TripsApiLocation) DataStreams.readNullableInstance(TripsApiLocation.class, dataInput);
        endLocation = (TripsApiLocation) DataStreams.readNullableInstance(TripsApiLocation.class, dataInput);
        vendor = (Vendor) DataStreams.readNullableInstance(Vendor.class, dataInput);
        providerConfirmationNumber = DataStreams.readNullableString(dataInput);
        // Last base field; an AirSegment's internalize reads its air block from this point on.
        externalData = (ExternalData) DataStreams.readNullableInstance(ExternalData.class, dataInput);
    }
}
