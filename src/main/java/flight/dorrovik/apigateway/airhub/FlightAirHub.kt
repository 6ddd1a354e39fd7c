/*
 * Carries one flight segment's airline, fare, schedule, routing and booking details, and lets it
 * cross Android process or component boundaries as a Parcel. writeToParcel flattens every field in
 * one fixed sequence, ParcelCreator.createFromParcel reads them back in that same sequence and
 * passes them by position to the constructor, and CREATOR is how the platform finds that creator.
 * Nullable Int, Boolean and list fields are each preceded by a 0/1 presence marker. Any change to
 * field order, type or encoding must be made identically on both sides, or every later read shifts
 * and yields wrong values.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import flight.dorrovik.apigateway.DorroVikSegmentEquipment
import flight.dorrovik.apigateway.BookableFlightSeat
import flight.dorrovik.pojo.DorroVikBaggagePolicy

/**
 * Keeps the class from being removed or renamed when the build shrinks code.
 */
@Keep
data class FlightAirHub(
    val airlineCode: String?,
    val airlineName: String?,
    val arrivalDate: String?,
    val bookingClass: String?,
    val supplierDealCode: String?,
    val fareBrandCode: String?,
    val cabinCode: String?,
    val classOfService: String?,
    val daysDelta: Int?,
    val departureDate: String?,
    val destination: String?,
    val duration: Int?,
    val equipment: DorroVikSegmentEquipment?,
    val fareBasis: String?,
    val fareBrandIds: List<Int>?,
    val fareBrandName: String?,
    val flightNumber: String?,
    val missingInformationStops: Int?,
    val operatingAirlineCode: String?,
    val operatingAirlineName: String?,
    val operatingFlightNumber: String?,
    val origin: String?,
    val policyViolations: List<String>?,
    val segmentFareIdRef: Int?,
    val segmentFlightID: String?,
    val segmentGeoType: String?,
    val type: String?,
    val eTicketFlag: Boolean?,
    val seat: BookableFlightSeat? = null,
    val directionality: String?,
    val baggagePolicy: DorroVikBaggagePolicy? = null,
    val breakPoint: String?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format, and createFromParcel depends on it exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(airlineCode)
        out.writeString(airlineName)
        out.writeString(arrivalDate)
        out.writeString(bookingClass)
        out.writeString(supplierDealCode)
        out.writeString(fareBrandCode)
        out.writeString(cabinCode)
        out.writeString(classOfService)
        // A null Int writes a single 0; a present value writes 1 and then the value, so daysDelta
        // = 2 becomes the ints 1, 2.
        if (daysDelta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(daysDelta)
        }
        out.writeString(departureDate)
        out.writeString(destination)
        if (duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(duration)
        }
        // Nested Parcelables are written together with their class name, and a null is recorded
        // too, so no separate presence marker is needed here.
        out.writeParcelable(equipment, flags)
        out.writeString(fareBasis)
        // The list is written as a marker, then its size, then each element, so [5, 9] becomes 1,
        // 2, 5, 9. An empty list becomes 1, 0 and reads back as an empty list, not as null.
        if (fareBrandIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fareBrandIds.size)
            for (e in fareBrandIds) {
                out.writeInt(e)
            }
        }
        out.writeString(fareBrandName)
        out.writeString(flightNumber)
        if (missingInformationStops == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(missingInformationStops)
        }
        out.writeString(operatingAirlineCode)
        out.writeString(operatingAirlineName)
        out.writeString(operatingFlightNumber)
        out.writeString(origin)
        // writeStringList records null itself, so this field has no separate marker.
        out.writeStringList(policyViolations)
        if (segmentFareIdRef == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(segmentFareIdRef)
        }
        out.writeString(segmentFlightID)
        out.writeString(segmentGeoType)
        out.writeString(type)
        // The Boolean takes two ints: true becomes 1, 1; false becomes 1, 0; null becomes a single
        // 0.
        if (eTicketFlag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (eTicketFlag) 1 else 0)
        }
        out.writeParcelable(seat, flags)
        out.writeString(directionality)
        out.writeParcelable(baggagePolicy, flags)
        // breakPoint is written last, so createFromParcel must also read it last.
        out.writeString(breakPoint)
    }

    /**
     * Rebuilds a FlightAirHub by reading fields in exactly the order writeToParcel wrote them.
     */
    class ParcelCreator : Parcelable.Creator<FlightAirHub> {
        override fun createFromParcel(parcel: Parcel): FlightAirHub {
            val _airlineCode = parcel.readString()
            val _airlineName = parcel.readString()
            val _arrivalDate = parcel.readString()
            val _bookingClass = parcel.readString()
            val _supplierDealCode = parcel.readString()
            val _fareBrandCode = parcel.readString()
            val _cabinCode = parcel.readString()
            val _classOfService = parcel.readString()
            // The presence marker is read first; only a nonzero marker means a value int follows.
            val _daysDelta: Int?
            if (parcel.readInt() == 0) {
                _daysDelta = null
            } else {
                _daysDelta = parcel.readInt()
            }
            val _departureDate = parcel.readString()
            val _destination = parcel.readString()
            val _duration: Int?
            if (parcel.readInt() == 0) {
                _duration = null
            } else {
                _duration = parcel.readInt()
            }
            val _equipment: DorroVikSegmentEquipment? =
                parcel.readParcelable(FlightAirHub::class.java.classLoader)
            val _fareBasis = parcel.readString()
            val _fareBrandIds: ArrayList<Int>?
            if (parcel.readInt() == 0) {
                _fareBrandIds = null
            } else {
                // The stored size gives the ArrayList its starting capacity and sets how many ints
                // are read next.
                val _fareBrandIdsLength = parcel.readInt()
                _fareBrandIds = ArrayList(_fareBrandIdsLength)
                for (i in 0 until _fareBrandIdsLength) _fareBrandIds.add(parcel.readInt())
            }
            val _fareBrandName = parcel.readString()
            val _flightNumber = parcel.readString()
            val _missingInformationStops: Int?
            if (parcel.readInt() == 0) {
                _missingInformationStops = null
            } else {
                _missingInformationStops = parcel.readInt()
            }
            val _operatingAirlineCode = parcel.readString()
            val _operatingAirlineName = parcel.readString()
            val _operatingFlightNumber = parcel.readString()
            val _origin = parcel.readString()
            // Mirrors writeStringList and returns null when a null list was written.
            val _policyViolations: ArrayList<String>? = parcel.createStringArrayList()
            val _segmentFareIdRef: Int?
            if (parcel.readInt() == 0) {
                _segmentFareIdRef = null
            } else {
                _segmentFareIdRef = parcel.readInt()
            }
            val _segmentFlightID =
                parcel.readString()
            val _segmentGeoType =
                parcel.readString()
            val _type = parcel.readString()
            val _eTicketFlag: Boolean?
            if (parcel.readInt() == 0) {
                _eTicketFlag = null
            } else {
                // Any nonzero int reads back as true, which matches the 1/0 that writeToParcel
                // writes.
                _eTicketFlag = parcel.readInt() != 0
            }
            val _seat: BookableFlightSeat? =
                parcel.readParcelable(FlightAirHub::class.java.classLoader)
            val _directionality = parcel.readString()
            val _baggagePolicy: DorroVikBaggagePolicy? =
                parcel.readParcelable(FlightAirHub::class.java.classLoader)
            val _breakpoint = parcel.readString()


            // Arguments are passed by position in constructor order. seat and baggagePolicy are
            // given explicitly, so their null defaults do not apply here.
            return FlightAirHub(
                _airlineCode,
                _airlineName,
                _arrivalDate,
                _bookingClass,
                _supplierDealCode,
                _fareBrandCode,
                _cabinCode,
                _classOfService,
                _daysDelta,
                _departureDate,
                _destination,
                _duration,
                _equipment,
                _fareBasis,
                _fareBrandIds,
                _fareBrandName,
                _flightNumber,
                _missingInformationStops,
                _operatingAirlineCode,
                _operatingAirlineName,
                _operatingFlightNumber,
                _origin,
                _policyViolations,
                _segmentFareIdRef,
                _segmentFlightID,
                _segmentGeoType,
                _type,
                _eTicketFlag,
                _seat,
                _directionality,
                _baggagePolicy,
                _breakpoint
            )
        }

        /**
         * Used by the platform to create typed arrays when it unparcels arrays of this class.
         */
        override fun newArray(size: Int): Array<FlightAirHub?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlightAirHub> = ParcelCreator()
    }
}
