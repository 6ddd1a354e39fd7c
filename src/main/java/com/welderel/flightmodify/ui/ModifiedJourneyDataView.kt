package com.welderel.flightmodify.ui

import dorrovik.pojo.AirportPlaces
import android.os.Parcel
import android.os.Parcelable
import com.galletix.cwttogo.R
import com.welderel.flightmodify.getCabinClassOptions
import com.welderel.flightmodify.ui.MODIFY_STATUS.Modify_Checked_IN
import com.welderel.flightmodify.ui.MODIFY_STATUS.Modify_ENABLE
import com.welderel.flightmodify.ui.MODIFY_STATUS.Modify_UnAvailable
import java.util.Date

/**
 * Origin destination view.
 *
 * @property connectedFlights the value for connectedFlights
 * @property isCheckedState the value for isCheckedState
 * @property error the value for error
 * @property airportPlacesDepart the value for airportPlacesDepart
 * @property airportPlacesArrival the value for airportPlacesArrival
 * @property timePicked the value for timePicked
 * @property datePicked the value for datePicked
 * @property cabinClass the value for cabinClass
 * @property isDepartureState the value for isDepartureState
 */
data class ModifiedJourneyDataView(
    val connectedFlights: ArrayList<ExistingFlightInsideJourneyDataView>,
    var isCheckedState: Boolean,
    var error: String? = null,
    var airportPlacesDepart: AirportPlaces? = null,
    var airportPlacesArrival: AirportPlaces? = null,
    var timePicked: String? = null,
    var datePicked: Date? = null,
    var cabinClass: String? = null,
    var isDepartureState: Boolean = true,
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<ExistingFlightInsideJourneyDataView>(size).apply {
                // Each flight is written inline without a class marker, so it is read back through
                // its CREATOR, size times.
                repeat(size) { add(ExistingFlightInsideJourneyDataView.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readParcelable(ModifiedJourneyDataView::class.java.classLoader),
        parcel.readParcelable(ModifiedJourneyDataView::class.java.classLoader),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so the reader knows how many inline flights follow; an empty list
        // writes 0 and reads back empty.
        out.writeInt(connectedFlights.size)
        for (flight in connectedFlights) {
            flight.writeToParcel(out, flags)
        }
        out.writeInt(if (isCheckedState) 1 else 0)
        out.writeString(error)
        out.writeParcelable(airportPlacesDepart, flags)
        out.writeParcelable(airportPlacesArrival, flags)
        out.writeString(timePicked)
        // The Date is written as Serializable, so a null datePicked reads back as null.
        out.writeSerializable(datePicked)
        out.writeString(cabinClass)
        // Booleans are stored as 1 or 0 and read back as any non-zero value.
        out.writeInt(if (isDepartureState) 1 else 0)
    }

    /**
     * Handles the destination airport.
     *
     * @return the result string
     */
    val destinationAirportCode: String get() = connectedFlights.last().modifiedFlight?.destinationAirportCode ?: ""

    /**
     * Handles the origin airport.
     *
     * @return the result string
     */
    val originAirportCode: String get() = connectedFlights.first().modifiedFlight?.originAirportCode ?: ""

    /**
     * Handles the booking date.
     *
     * @return the result string or `null`
     */
    val bookingDateTime: String?
        get() = connectedFlights.first().modifyRules?.bookingDateTime

    /**
     * Handles the destination date.
     *
     * @return the result date or `null`
     */
    val destinationDate: Date?
        get() = connectedFlights.last().modifiedFlight?.mostDestinationDate

    /**
     * Original date of the first connected flight.
     *
     * @return the result date or `null`
     */
    val originalDate: Date?
        get() = connectedFlights.first().modifiedFlight?.mostOriginalDate

    /**
     * Handles the destination city.
     *
     * @return the result string
     */
    fun getDestinationCity(): String = connectedFlights.last().modifiedFlight?.destinationLocationCity ?: ""

    /**
     * Gets modify status. A checked-in flight takes precedence over an unavailable one.
     *
     * @return the result 'MODIFY_STATUS'
     */
    val modifyStatus: MODIFY_STATUS get() {
        // Checked-in is tested first so it wins when legs mix checked-in and unavailable. An empty
        // list yields Modify_ENABLE.
        if (connectedFlights.any { it.status === Modify_Checked_IN }) {
            return Modify_Checked_IN
        }
        if (connectedFlights.any { it.status === Modify_UnAvailable }) {
            return Modify_UnAvailable
        }
        return Modify_ENABLE
    }

    /**
     * Gets modify status message id.
     *
     * @return the result integer
     */
    val modifyStatusMessageId: Int get() =
        when (modifyStatus) {
            // The when has no else branch, so a new MODIFY_STATUS value will not compile until it
            // is mapped here.
            Modify_Checked_IN -> R.string.modify_checked_in
            Modify_UnAvailable -> R.string.modify_unable_to_modify
            Modify_ENABLE -> R.string.modify_flights_to_city
        }

    /**
     * Checks whether modification is enabled.
     *
     * @return the result boolean
     */
    val isModifyEnabled: Boolean get() = modifyStatus == Modify_ENABLE

    /**
     * Handles the cabin class, falling back to the first available option.
     *
     */
    fun getCabinClassOrDefault(): String = cabinClass ?: getCabinClassOptions(connectedFlights).first()

    /**
     * Updates the departure.
     *
     */
    fun updateDeparturePlaces() {
        // Replaces any previous departure selection with the first leg's origin. A leg without
        // modifiedFlight leaves the fields null, and an empty list makes first() throw.
        airportPlacesDepart = AirportPlaces()
        airportPlacesDepart?.isAllAirports = false
        airportPlacesDepart?.code = connectedFlights.first().modifiedFlight?.originAirportCode
        airportPlacesDepart?.name = connectedFlights.first().modifiedFlight?.originAirportName
        airportPlacesDepart?.city = connectedFlights.first().modifiedFlight?.originLocationCity
        airportPlacesDepart?.cityId = connectedFlights.first().modifiedFlight?.originLocationCityId
    }

    /**
     * Updates the arrival.
     *
     */
    fun updateArrivalPlaces() {
        // Mirrors updateDeparture using the last leg's destination, so a multi-leg journey arrives
        // at its final airport.
        airportPlacesArrival = AirportPlaces()
        airportPlacesArrival?.isAllAirports = false
        airportPlacesArrival?.code = connectedFlights.last().modifiedFlight?.destinationAirportCode
        airportPlacesArrival?.name = connectedFlights.last().modifiedFlight?.destinationAirportName
        airportPlacesArrival?.city = connectedFlights.last().modifiedFlight?.destinationLocationCity
        airportPlacesArrival?.cityId = connectedFlights.last().modifiedFlight?.destinationLocationCityId
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModifiedJourneyDataView> {
            override fun createFromParcel(parcel: Parcel): ModifiedJourneyDataView = ModifiedJourneyDataView(parcel)

            override fun newArray(size: Int): Array<ModifiedJourneyDataView?> = arrayOfNulls(size)
        }
    }
}
