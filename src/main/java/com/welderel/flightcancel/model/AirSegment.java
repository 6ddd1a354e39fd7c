/*
 * Models a flight segment: the base segment fields plus an AirSegmentInformation block of carrier,
 * status, gate, terminal, baggage, ticket and seat data, stored as a binary record through
 * DataStreams. externalize writes the base fields and then the air block, and internalize reads
 * them back in that same order, so the two methods must change together. After reading,
 * internalize calls isTicketingInProgress, and when it holds, the departure status is replaced.
 * That check combines a feature flag, the ticket fields, the creator recorded in creationInfo and
 * the departure time from getFlightDate. getFlightDate prefers the updated times in the air block
 * over the base segment's planned times.
 */
package com.welderel.flightcancel.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper;
import com.welderel.tripsapi.scheme.CurrentPrevious;
import com.welderel.tripsapi.scheme.FlightBaggage;
import com.welderel.tripsapi.scheme.FlightCarrier;
import com.welderel.tripsapi.scheme.FlightCheckIn;
import com.welderel.tripsapi.scheme.FlightMembership;
import com.welderel.tripsapi.scheme.LocGmtDate;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * No hashCode override here, so every AirSegment hashes to the constant 0 from BaseSegment, which
 * stays consistent with the equals below.
 */
public class AirSegment extends BaseSegment implements KeepPersistable {


    /**
     * Flight-specific detail that may be null; equals and getFlightDate test it for null, and the
     * status override in internalize runs only after isTicketingInProgress has confirmed it is
     * set.
     */
    public AirSegmentInformation air;

    @Keep
    public AirSegment() {
    }

    @Override
    public int itemType() {
        // Overrides the base answer SEGMENT_TYPE_UNSUPORTED (0) with SEGMENT_TYPE_AIR (3).
        return SEGMENT_TYPE_AIR;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base fields must match first; the getClass check above already guarantees that the cast
        // below succeeds.
        if (!super.equals(o)) return false;

        AirSegment that = (AirSegment) o;

        // Null-safe comparison of the air block: two segments without one are equal here, while
        // one null and one set are not.
        return air != null ? air.equals(that.air) : that.air == null;
    }


    @Override
    public void externalize(DataOutput dataOutput) throws IOException {
        // Base fields go first, matching the order internalize reads them; swapping these two
        // steps would misalign every field read back.
        super.externalize(dataOutput);
        DataStreams.writeExternalizable(dataOutput, air);
    }

    public Date getFlightDate(boolean isBeginDate, boolean isGmtDate) {
        // Starts from the planned begin time, so the begin branch falls back to it when no updated
        // begin time exists.
        LocGmtDate dateToExtract = beginTimestamp;

       // Example: getFlightDate(true, false) returns the local part of air.updatedBeginTimestamp,
       // or of beginTimestamp when that is unset; getFlightDate(false, true) returns the gmt part
       // of air.updatedEndTimestamp, or else of endTimestamp.
       if (isBeginDate) {
            if (air != null && air.updatedBeginTimestamp != null) {
                dateToExtract = air.updatedBeginTimestamp;
            }
        } else {
            dateToExtract = endTimestamp;
            if (air != null && air.updatedEndTimestamp != null) {
                dateToExtract = air.updatedEndTimestamp;
            }
        }
        // Precondition: the chosen LocGmtDate must be non-null, so the base timestamp for the
        // requested end has to be set whenever the air block has no updated one.
        return isGmtDate ? dateToExtract.gmt : dateToExtract.local;
    }


    @Override
    public void internalize(DataInput dataInput) throws IOException {
        // Base fields are read first, mirroring externalize.
        super.internalize(dataInput);
        air = (AirSegmentInformation) DataStreams.readNullableInstance(AirSegmentInformation.class, dataInput);
        // Overrides the stored departure status while ticketing is still pending
        if (isTicketingInProgress()) {
            // Reached only when isTicketingInProgress returned true, which requires air to be
            // non-null. Because that check depends on a feature flag and the current time, the
            // same stored bytes can yield different departure statuses on different reads, and a
            // later externalize writes the replaced status.
            air.departureStatus = "FLIGHT_STATUS_TICKETING_IN_PROGRESS";
        }
    }

    /**
     * Checks short-circuit in order. The feature flag, with false passed as the default, gates
     * everything, and air != null guards the air reads that follow. The departure status must not
     * be canceled or diverted per TripsApiFlightStatusHelper, eticket must be empty, and
     * eTicketFlag must parse as true. The creator must be BOOKING or PROVISIONING_API, and
     * departure in GMT must still be in the future. Boolean.valueOf ignores case and gives false
     * for null or any other text, so "TRUE" passes and "yes" fails.
     */
    public boolean isTicketingInProgress() {
        // Epoch milliseconds, the same scale as Date.getTime() in the final comparison.
        long now = System.currentTimeMillis();
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("ticketing-in-progress-android", false)
            && air != null
            && !TripsApiFlightStatusHelper.isCanceledOrDiverted(air.departureStatus)
            && StringUtils.isEmpty(air.eticket)
            && Boolean.valueOf(air.eTicketFlag)
            && isBookingCreator()
            &&getFlightDate(true, true).getTime() > now;
    }

    /**
     * True only when creationInfo's modifier name is BOOKING or PROVISIONING_API, ignoring case;
     * blank names fail before the comparisons. creationInfo and its modifiedBy must be non-null
     * when this is reached.
     */
    private boolean isBookingCreator() {
        String modifiedBy = creationInfo.modifiedBy.name;
        return  StringUtils.isNotBlank(modifiedBy) && ("BOOKING".equalsIgnoreCase(modifiedBy) || "PROVISIONING_API".equalsIgnoreCase(modifiedBy));
    }

    /**
     * Flight-specific fields persisted as one nested record. Its externalize and internalize walk
     * the fields in one shared order that must stay identical, so a new persisted field has to be
     * added to both at the same position.
     */
    public static class AirSegmentInformation implements KeepPersistable {

        public FlightCarrier carrier;

        public FlightCarrier operatingCarrier;

        public String arrivalStatus;

        public String departureStatus;

        public FlightCheckIn onlineCheckIn;

        public CurrentPrevious arrivalGate;

        public CurrentPrevious departureGate;

        public CurrentPrevious arrivalTerminal;

        public CurrentPrevious departureTerminal;

        public FlightBaggage baggage;

        public LocGmtDate updatedBeginTimestamp;

        public LocGmtDate updatedEndTimestamp;

        public String eticket;

        public String aircraftTypeDescription;

        public String beginAirportCode;

        public String endAirportCode;

        public String classOfServiceCode;

        public String connectionType;

        /**
         * Kept as text; isTicketingInProgress treats it as set only when it reads "true" in any
         * letter case.
         */
        public String eTicketFlag;

        public String fareBasiscode;

        public String inFlightMealDescription;

        public String gaugeChangeAirportCode;

        public String inFlightEntertainmentFlag;

        public FlightMembership membership;

        public String travelDistanceValueMiles;

        public String seat;

        public String supplierStatus;

        /**
         * Kept from shrinking so the class can be instantiated from AirSegmentInformation.class
         * when read back.
         */
        @Keep
        public AirSegmentInformation() {
        }

        /**
         * Null-safe field-by-field comparison that returns false at the first mismatch;
         * travelDistanceValueMiles is checked last and decides the result when all earlier fields
         * match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AirSegmentInformation that = (AirSegmentInformation) o;

            if (carrier != null ? !carrier.equals(that.carrier) : that.carrier != null) return false;
            if (operatingCarrier != null ? !operatingCarrier.equals(that.operatingCarrier) : that.operatingCarrier != null)
                return false;
            if (arrivalStatus != null ? !arrivalStatus.equals(that.arrivalStatus) : that.arrivalStatus != null)
                return false;
            if (departureStatus != null ? !departureStatus.equals(that.departureStatus) : that.departureStatus != null)
                return false;
            if (onlineCheckIn != null ? !onlineCheckIn.equals(that.onlineCheckIn) : that.onlineCheckIn != null)
                return false;
            if (arrivalGate != null ? !arrivalGate.equals(that.arrivalGate) : that.arrivalGate != null)
                return false;
            if (departureGate != null ? !departureGate.equals(that.departureGate) : that.departureGate != null)
                return false;
            if (arrivalTerminal != null ? !arrivalTerminal.equals(that.arrivalTerminal) : that.arrivalTerminal != null)
                return false;
            if (departureTerminal != null ? !departureTerminal.equals(that.departureTerminal) : that.departureTerminal != null)
                return false;
            if (baggage != null ? !baggage.equals(that.baggage) : that.baggage != null) return false;
            if (updatedBeginTimestamp != null ? !updatedBeginTimestamp.equals(that.updatedBeginTimestamp) : that.updatedBeginTimestamp != null)
                return false;
            if (updatedEndTimestamp != null ? !updatedEndTimestamp.equals(that.updatedEndTimestamp) : that.updatedEndTimestamp != null)
                return false;
            if (eticket != null ? !eticket.equals(that.eticket) : that.eticket != null) return false;
            if (aircraftTypeDescription != null ? !aircraftTypeDescription.equals(that.aircraftTypeDescription) : that.aircraftTypeDescription != null)
                return false;
            if (beginAirportCode != null ? !beginAirportCode.equals(that.beginAirportCode) : that.beginAirportCode != null)
                return false;
            if (endAirportCode != null ? !endAirportCode.equals(that.endAirportCode) : that.endAirportCode != null)
                return false;
            if (classOfServiceCode != null ? !classOfServiceCode.equals(that.classOfServiceCode) : that.classOfServiceCode != null)
                return false;
            if (connectionType != null ? !connectionType.equals(that.connectionType) : that.connectionType != null)
                return false;
            if (eTicketFlag != null ? !eTicketFlag.equals(that.eTicketFlag) : that.eTicketFlag != null)
                return false;
            if (fareBasiscode != null ? !fareBasiscode.equals(that.fareBasiscode) : that.fareBasiscode != null)
                return false;
            if (inFlightMealDescription != null ? !inFlightMealDescription.equals(that.inFlightMealDescription) : that.inFlightMealDescription != null)
                return false;
            if (gaugeChangeAirportCode != null ? !gaugeChangeAirportCode.equals(that.gaugeChangeAirportCode) : that.gaugeChangeAirportCode != null)
                return false;
            if (inFlightEntertainmentFlag != null ? !inFlightEntertainmentFlag.equals(that.inFlightEntertainmentFlag) : that.inFlightEntertainmentFlag != null)
                return false;
            if (seat != null ? !seat.equals(that.seat) : that.seat != null) return false;
            if (supplierStatus != null ? !supplierStatus.equals(that.supplierStatus) : that.supplierStatus != null)
                return false;
            return travelDistanceValueMiles != null ? travelDistanceValueMiles.equals(that.travelDistanceValueMiles) : that.travelDistanceValueMiles == null;
        }

        @Override
        public int hashCode() {
            // Every instance hashes to 0, which stays consistent with equals for any field values.
            return 0;
        }

        @Override
        public void externalize(DataOutput dataOutput) throws IOException {
            // Nested objects go through writeExternalizable and strings through
            // writeNullableString; internalize reads the same sequence with the matching readers,
            // so the two lists must stay in step entry for entry.
            DataStreams.writeExternalizable(dataOutput, carrier);
            DataStreams.writeExternalizable(dataOutput, operatingCarrier);
            DataStreams.writeNullableString(dataOutput, arrivalStatus);
            DataStreams.writeNullableString(dataOutput, departureStatus);
            DataStreams.writeExternalizable(dataOutput, onlineCheckIn);
            DataStreams.writeExternalizable(dataOutput, arrivalGate);
            DataStreams.writeExternalizable(dataOutput, departureGate);
            DataStreams.writeExternalizable(dataOutput, arrivalTerminal);
            DataStreams.writeExternalizable(dataOutput, departureTerminal);
            DataStreams.writeExternalizable(dataOutput, baggage);
            DataStreams.writeExternalizable(dataOutput, updatedBeginTimestamp);
            DataStreams.writeExternalizable(dataOutput, updatedEndTimestamp);
            DataStreams.writeNullableString(dataOutput, eticket);
            DataStreams.writeNullableString(dataOutput, aircraftTypeDescription);
            DataStreams.writeNullableString(dataOutput, beginAirportCode);
            DataStreams.writeNullableString(dataOutput, endAirportCode);
            DataStreams.writeNullableString(dataOutput, classOfServiceCode);
            DataStreams.writeNullableString(dataOutput, connectionType);
            DataStreams.writeNullableString(dataOutput, eTicketFlag);
            DataStreams.writeNullableString(dataOutput, fareBasiscode);
            DataStreams.writeNullableString(dataOutput, inFlightMealDescription);
            DataStreams.writeNullableString(dataOutput, gaugeChangeAirportCode);
            DataStreams.writeNullableString(dataOutput, inFlightEntertainmentFlag);
            DataStreams.writeNullableString(dataOutput, travelDistanceValueMiles);
            DataStreams.writeNullableString(dataOutput, seat);
            DataStreams.writeNullableString(dataOutput, supplierStatus);
        }

        @Override
        public void internalize(DataInput dataInput) throws IOException {
            // Each read matches the write at the same position in externalize; the cast holds
            // because the same class is passed to readNullableInstance.
            carrier = (FlightCarrier) DataStreams.readNullableInstance(FlightCarrier.class, dataInput);
            operatingCarrier = (FlightCarrier) DataStreams.readNullableInstance(FlightCarrier.class, dataInput);
            arrivalStatus = DataStreams.readNullableString(dataInput);
            departureStatus = DataStreams.readNullableString(dataInput);
            onlineCheckIn = (FlightCheckIn) DataStreams.readNullableInstance(FlightCheckIn.class, dataInput);
            arrivalGate = (CurrentPrevious) DataStreams.readNullableInstance(CurrentPrevious.class, dataInput);
            departureGate = (CurrentPrevious) DataStreams.readNullableInstance(CurrentPrevious.class, dataInput);
            arrivalTerminal = (CurrentPrevious) DataStreams.readNullableInstance(CurrentPrevious.class, dataInput);
            departureTerminal = (CurrentPrevious) DataStreams.readNullableInstance(CurrentPrevious.class, dataInput);
            baggage = (FlightBaggage) DataStreams.readNullableInstance(FlightBaggage.class, dataInput);
            updatedBeginTimestamp = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, dataInput);
            updatedEndTimestamp = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, dataInput);
            eticket = DataStreams.readNullableString(dataInput);
            aircraftTypeDescription = DataStreams.readNullableString(dataInput);
            beginAirportCode = DataStreams.readNullableString(dataInput);
            endAirportCode = DataStreams.readNullableString(dataInput);
            classOfServiceCode = DataStreams.readNullableString(dataInput);
            connectionType = DataStreams.readNullableString(dataInput);
            eTicketFlag = DataStreams.readNullableString(dataInput);
            fareBasiscode = DataStreams.readNullableString(dataInput);
            inFlightMealDescription = DataStreams.readNullableString(dataInput);
            gaugeChangeAirportCode = DataStreams.readNullableString(dataInput);
            inFlightEntertainmentFlag = DataStreams.readNullableString(dataInput);
            travelDistanceValueMiles = DataStreams.readNullableString(dataInput);
            seat = DataStreams.readNullableString(dataInput);
            supplierStatus = DataStreams.readNullableString(dataInput);
        }
    }
}
