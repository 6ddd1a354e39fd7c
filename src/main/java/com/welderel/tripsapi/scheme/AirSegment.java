/*
 * AirSegment models a flight segment: shared segment fields come from BaseSegment, and
 * flight-specific ones sit in a nested AirSegmentInformation held in air. Both classes persist
 * through externalize and internalize, the subclass writing the base block first and the nested
 * record after it, so reading must follow the same sequence. internalize also rewrites
 * air.departureStatus when isTicketingInProgress holds, which makes loaded state depend on a
 * feature flag and the current clock. getFlightDate prefers the corrected timestamps on air over
 * the base ones, and the ticketing check uses it for the departure instant.
 */
package com.welderel.tripsapi.scheme;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.tripsapi.TripSourceFilter;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

import static com.utils.common.utils.DataStreams.readNullableInstance;
import static com.utils.common.utils.DataStreams.readNullableString;
import static com.utils.common.utils.DataStreams.writeExternalizable;
import static com.utils.common.utils.DataStreams.writeNullableString;

/**
 * itemType reports SEGMENT_TYPE_AIR, which is 3, so callers can tell air segments from other
 * BaseSegment kinds.
 */
public class AirSegment extends BaseSegment implements KeepPersistable {
    /**
     * Null is allowed; getFlightDate and isTicketingInProgress both check for null before reading
     * from it.
     */
    public AirSegmentInformation air;

    @Keep
    public AirSegment() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base fields are compared first, so two segments that differ only in base data are
        // unequal even when their air details match.
        if (!super.equals(o)) return false;

        final AirSegment that = (AirSegment) o;

        return air != null ? air.equals(that.air) : that.air == null;
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        // The base block must come first because internalize calls super.internalize before
        // reading air, and swapping the order on one side only would misalign the stream.
        super.externalize(out);
        writeExternalizable(out, air);
    }

    /**
     * @param forStart   true - when calculating air segment start date, false - when calculating end date
     * @param getGmtTime true - getting GMT time, false - getting local time.
     */
    public Date getFlightDate(final boolean forStart, final boolean getGmtTime) {
        // Start falls back to beginTimestamp and end to endTimestamp, and the updated timestamps
        // on air override these when set. Example: with forStart false and getGmtTime true, a set
        // air.updatedEndTimestamp gives updatedEndTimestamp.gmt, and a null one gives
        // endTimestamp.gmt.
        LocGmtDate time = beginTimestamp;
        if (forStart) {
            if (air != null && air.updatedBeginTimestamp != null) {
                time = air.updatedBeginTimestamp;
            }
        } else {
            time = endTimestamp;
            if (air != null && air.updatedEndTimestamp != null) {
                time = air.updatedEndTimestamp;
            }
        }

        // The selected LocGmtDate must be non-null here, since its gmt or local field is read
        // directly.
        return getGmtTime ? time.gmt : time.local;
    }

    @Override
    public int itemType() {
        return SEGMENT_TYPE_AIR;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        super.internalize(in);
        air = (AirSegmentInformation) readNullableInstance(AirSegmentInformation.class, in);

        // Runs only after air is read, because the check needs it. When the check holds, the
        // departure status just read is replaced in memory with the ticketing marker, so a later
        // externalize writes that marker rather than the original value.
        if (isTicketingInProgress()) {
            air.departureStatus = "FLIGHT_STATUS_TICKETING_IN_PROGRESS";
        }
    }

    private boolean isBookingCreator() {
        // Takes creationInfo.modifiedBy.name, or null when creationInfo or its modifiedBy is
        // missing. TripSourceFilter then decides whether that source counts as booking or
        // provisioning.
        final String source = creationInfo != null && creationInfo.modifiedBy != null ? creationInfo.modifiedBy.name : null;
        return TripSourceFilter.isBookingOrProvisioningSource(source);
    }

    public boolean isTicketingInProgress() {
        // Captured once so the departure comparison at the end uses a single reference instant.
        final long now = System.currentTimeMillis();
        // Every condition must hold, checked left to right: the flag (false by default), air
        // present, departure not canceled or diverted, no e-ticket number yet, eTicketFlag parsing
        // as true, a booking or provisioning creator, and a future departure. Example: eticket
        // empty, eTicketFlag "TRUE" and departure one hour ahead give true if the rest pass. After
        // departure, or with eTicketFlag null or "yes", the result is false.
        return LaunchDarklyFeatureFlagManager.getInstance().boolVariation("ticketing-in-progress-android", false)
                && air != null
                && !TripsApiFlightStatusHelper.isCanceledOrDiverted(air.departureStatus)
                && StringUtils.isEmpty(air.eticket)
                && Boolean.parseBoolean(air.eTicketFlag)
                && isBookingCreator()
                && getFlightDate(true, true).getTime() > now;
    }

    /**
     * AirSegmentInformation holds the flight details stored in AirSegment.air and persists as its
     * own record, writing nested objects before the plain strings.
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
        public String travelDistanceValueMiles;
        public FlightBaggage baggage;
        public FlightMembership membership;
        /**
         * When non-null, these replace the base segment's begin and end timestamps in
         * getFlightDate.
         */
        public LocGmtDate updatedBeginTimestamp;
        public LocGmtDate updatedEndTimestamp;
        public String eticket;
        public String aircraftTypeDescription;
        public String beginAirportCode;
        public String endAirportCode;
        public String classOfServiceCode;
        public String connectionType;
        /**
         * Stored as text; isTicketingInProgress reads it with Boolean.parseBoolean, which accepts
         * only "true" in any letter case.
         */
        public String eTicketFlag;
        public String gaugeChangeAirportCode;
        public String fareBasiscode;
        public String inFlightEntertainmentFlag;
        public String inFlightMealDescription;
        public String seat;

        @Keep
        public AirSegmentInformation() {
        }

        /**
         * Each listed field is compared with a null-safe check in which null matches only null,
         * and the first mismatch returns false.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final AirSegmentInformation that = (AirSegmentInformation) o;

            if (carrier != null ? !carrier.equals(that.carrier) : that.carrier != null) return false;
            if (operatingCarrier != null ? !operatingCarrier.equals(that.operatingCarrier) : that.operatingCarrier != null)
                return false;
            if (arrivalStatus != null ? !arrivalStatus.equals(that.arrivalStatus) : that.arrivalStatus != null)
                return false;
            if (departureStatus != null ? !departureStatus.equals(that.departureStatus) : that.departureStatus != null)
                return false;
            if (onlineCheckIn != null ? !onlineCheckIn.equals(that.onlineCheckIn) : that.onlineCheckIn != null)
                return false;
            if (arrivalGate != null ? !arrivalGate.equals(that.arrivalGate) : that.arrivalGate != null) return false;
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
            if (eTicketFlag != null ? !eTicketFlag.equals(that.eTicketFlag) : that.eTicketFlag != null) return false;
            if (fareBasiscode != null ? !fareBasiscode.equals(that.fareBasiscode) : that.fareBasiscode != null)
                return false;
            if (inFlightMealDescription != null ? !inFlightMealDescription.equals(that.inFlightMealDescription) : that.inFlightMealDescription != null)
                return false;
            if (gaugeChangeAirportCode != null ? !gaugeChangeAirportCode.equals(that.gaugeChangeAirportCode) : that.gaugeChangeAirportCode != null)
                return false;
            if (inFlightEntertainmentFlag != null ? !inFlightEntertainmentFlag.equals(that.inFlightEntertainmentFlag) : that.inFlightEntertainmentFlag != null)
                return false;
            if (seat != null ? !seat.equals(that.seat) : that.seat != null) return false;
            return travelDistanceValueMiles != null ? travelDistanceValueMiles.equals(that.travelDistanceValueMiles) : that.travelDistanceValueMiles == null;
        }

        /**
         * The order is fixed and differs from declaration order: object fields first, then strings
         * ending with travelDistanceValueMiles and seat. internalize reads exactly this order, and
         * changing it on one side makes previously stored data unreadable.
         */
        @Override
        public void externalize(final DataOutput out) throws IOException {
            writeExternalizable(out, carrier);
            writeExternalizable(out, operatingCarrier);
            writeNullableString(out, arrivalStatus);
            writeNullableString(out, departureStatus);
            writeExternalizable(out, onlineCheckIn);
            writeExternalizable(out, arrivalGate);
            writeExternalizable(out, departureGate);
            writeExternalizable(out, arrivalTerminal);
            writeExternalizable(out, departureTerminal);
            writeExternalizable(out, baggage);
            writeExternalizable(out, updatedBeginTimestamp);
            writeExternalizable(out, updatedEndTimestamp);

            writeNullableString(out, eticket);
            writeNullableString(out, aircraftTypeDescription);
            writeNullableString(out, beginAirportCode);
            writeNullableString(out, endAirportCode);
            writeNullableString(out, classOfServiceCode);
            writeNullableString(out, connectionType);
            writeNullableString(out, eTicketFlag);
            writeNullableString(out, fareBasiscode);
            writeNullableString(out, inFlightMealDescription);
            writeNullableString(out, gaugeChangeAirportCode);
            writeNullableString(out, inFlightEntertainmentFlag);
            writeNullableString(out, travelDistanceValueMiles);
            writeNullableString(out, seat);
        }

        /**
         * Returns the same constant for every instance, which stays consistent with equals however
         * the fields change.
         */
        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public void internalize(final DataInput in) throws IOException {
            // Mirrors externalize field by field; each cast matches the class passed to
            // readNullableInstance on the same line.
            carrier = (FlightCarrier) readNullableInstance(FlightCarrier.class, in);
            operatingCarrier = (FlightCarrier) readNullableInstance(FlightCarrier.class, in);
            arrivalStatus = readNullableString(in);
            departureStatus = readNullableString(in);
            onlineCheckIn = (FlightCheckIn) readNullableInstance(FlightCheckIn.class, in);
            arrivalGate = (CurrentPrevious) readNullableInstance(CurrentPrevious.class, in);
            departureGate = (CurrentPrevious) readNullableInstance(CurrentPrevious.class, in);
            arrivalTerminal = (CurrentPrevious) readNullableInstance(CurrentPrevious.class, in);
            departureTerminal = (CurrentPrevious) readNullableInstance(CurrentPrevious.class, in);
            baggage = (FlightBaggage) readNullableInstance(FlightBaggage.class, in);
            updatedBeginTimestamp = (LocGmtDate) readNullableInstance(LocGmtDate.class, in);
            updatedEndTimestamp = (LocGmtDate) readNullableInstance(LocGmtDate.class, in);
            eticket = readNullableString(in);
            aircraftTypeDescription = readNullableString(in);
            beginAirportCode = readNullableString(in);
            endAirportCode = readNullableString(in);
            classOfServiceCode = readNullableString(in);
            connectionType = readNullableString(in);
            eTicketFlag = readNullableString(in);
            fareBasiscode = readNullableString(in);
            inFlightMealDescription = readNullableString(in);
            gaugeChangeAirportCode = readNullableString(in);
            inFlightEntertainmentFlag = readNullableString(in);
            travelDistanceValueMiles = readNullableString(in);
            seat = readNullableString(in);
        }
    }
}
