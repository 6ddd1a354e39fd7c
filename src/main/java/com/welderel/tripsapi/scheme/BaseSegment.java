/*
 * BaseSegment holds the fields shared by trip segments and defines how they are persisted and
 * compared. Subclasses such as AirSegment override itemType to report their kind and append their
 * own data after this class's block in externalize and internalize, so the base fields always lead
 * the stream. getItemId reads an identifier out of externalData.
 */
package com.welderel.tripsapi.scheme;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import static com.utils.common.utils.DataStreams.readNullableInstance;
import static com.utils.common.utils.DataStreams.readNullableString;
import static com.utils.common.utils.DataStreams.writeExternalizable;
import static com.utils.common.utils.DataStreams.writeNullableString;

public class BaseSegment implements KeepPersistable {
    /**
     * These are the kind codes returned by itemType. The base class reports
     * SEGMENT_TYPE_UNSUPORTED, which is 0, and subclasses override it; AirSegment returns 3.
     */
    public static final int SEGMENT_TYPE_AIR = 3;
    public static final int SEGMENT_TYPE_HOTEL = 2;
    public static final int SEGMENT_TYPE_CAR = 4;
    public static final int SEGMENT_TYPE_RAIL = 5;
    public static final int SEGMENT_TYPE_UNSUPORTED = 0;
    /**
     * Gson maps the JSON key index onto this field.
     */
    @SerializedName("index")
    public int segmentIndex;
    public String name;
    public String descr;
    /**
     * This string field named hashCode is distinct from the hashCode() method, and equals compares
     * it like any other string.
     */
    public String hashCode;
    public String tripId;
    public String confirmationNumber;
    public String manualBookingFlag;
    /**
     * These are the base start and end times, used by AirSegment.getFlightDate when the updated
     * timestamps on air are absent.
     */
    public LocGmtDate beginTimestamp;
    public LocGmtDate endTimestamp;
    public String status;
    public int durationInMinutes;
    public String notes;
    public String pnr;
    public String purpose;
    public String typeDescription;
    public String supplierStatusCode;
    public Modifier modifier;
    /**
     * AirSegment reads creationInfo.modifiedBy.name from this field to decide whether the segment
     * came from a booking or provisioning source.
     */
    public Modifier creationInfo;
    public Price price;
    public TripsApiLocation startLocation;
    public TripsApiLocation endLocation;
    public Vendor vendor;
    public String providerConfirmationNumber;
    /**
     * getItemId reads externalData.welderel.id from this field.
     */
    public ExternalData externalData;
    public String hotelCode;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BaseSegment that = (BaseSegment) o;

        // The two int fields are compared directly; the remaining compared fields use null-safe
        // checks in which null matches only null.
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
    public void externalize(final DataOutput out) throws IOException {
        // typeDescription leads the stream although it is declared later. The ints go out as fixed
        // four-byte values through DataOutput.writeInt and cannot be null.
        writeNullableString(out, typeDescription);
        out.writeInt(segmentIndex);
        writeNullableString(out, name);
        writeNullableString(out, descr);
        writeNullableString(out, hashCode);
        writeNullableString(out, tripId);
        writeNullableString(out, confirmationNumber);
        writeNullableString(out, manualBookingFlag);
        writeExternalizable(out, beginTimestamp);
        writeExternalizable(out, endTimestamp);
        writeNullableString(out, status);
        out.writeInt(durationInMinutes);
        writeNullableString(out, notes);
        writeNullableString(out, pnr);
        writeNullableString(out, purpose);
        writeNullableString(out, supplierStatusCode);
        writeExternalizable(out, modifier);
        writeExternalizable(out, creationInfo);
        writeExternalizable(out, price);
        writeExternalizable(out, startLocation);
        writeExternalizable(out, endLocation);
        writeExternalizable(out, vendor);
        writeNullableString(out, providerConfirmationNumber);
        writeExternalizable(out, externalData);
        // hotelCode is the last base field written, and subclasses append their own data directly
        // after it.
        writeNullableString(out, hotelCode);
    }

    /**
     * Default for segments without a specific kind; subclasses override this.
     */
    public int itemType() {
        return SEGMENT_TYPE_UNSUPORTED;
    }

    public String getItemId() {
        // The item id is externalData.welderel.id. It is null when externalData or its welderel
        // part is missing.
        return externalData != null && externalData.welderel != null ? externalData.welderel.id : null;
    }

    @Override
    public int hashCode() {
        // Returns the same constant for every instance, which stays consistent with equals
        // whatever the field values are.
        return 0;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        // read in the same order as externalize writes
        typeDescription = readNullableString(in);
        // readInt consumes exactly the four bytes that writeInt produced, so the following string
        // reads stay aligned.
        segmentIndex = in.readInt();
        name = readNullableString(in);
        descr = readNullableString(in);
        hashCode = readNullableString(in);
        tripId = readNullableString(in);
        confirmationNumber = readNullableString(in);
        manualBookingFlag = readNullableString(in);
        beginTimestamp = (LocGmtDate) readNullableInstance(LocGmtDate.class, in);
        endTimestamp = (LocGmtDate) readNullableInstance(LocGmtDate.class, in);
        status = readNullableString(in);
        durationInMinutes = in.readInt();
        notes = readNullableString(in);
        pnr = readNullableString(in);
        purpose = readNullableString(in);
        supplierStatusCode = readNullableString(in);
        modifier = (Modifier) readNullableInstance(Modifier.class, in);
        creationInfo = (Modifier) readNullableInstance(Modifier.class, in);
        price = (Price) readNullableInstance(Price.class, in);
        startLocation = (TripsApiLocation) readNullableInstance(TripsApiLocation.class, in);
        endLocation = (TripsApiLocation) readNullableInstance(TripsApiLocation.class, in);
        vendor = (Vendor) readNullableInstance(Vendor.class, in);
        providerConfirmationNumber = readNullableString(in);
        externalData = (ExternalData) readNullableInstance(ExternalData.class, in);
        // After hotelCode the stream belongs to the subclass, whose internalize continues reading
        // from here.
        hotelCode = readNullableString(in);
    }
}
