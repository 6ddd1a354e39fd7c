/*
 * Holds one flight segment of a journey as twelve strings and flattens it into an Android Parcel
 * so it can be passed between components. writeToParcel appends the fields in declaration order,
 * and CREATOR.createFromParcel reads them back in that same order. JourneyModify calls both
 * directly to nest segments inside its own parcel, so the two methods define the byte layout it
 * relies on.
 */
package flight.flight_modify.data.entities.shopping

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class FlightInJourney(
    var marketingflightNumber: String,
    var marketingAirlineCode: String,
    var operatingflightNumber: String,
    var operatingAirlineCode: String,
    var fromAirportCode: String,
    var toAirportCode: String,
    var departureDate: String,
    var departureTime: String,
    var arrivalDate: String,
    var arrivalTime: String,
    var bookingClass: String,
    var reservationStatusCode: String
) : Parcelable {
    /**
     * Parcel values carry no names, so the order of these writes is the format itself; adding or
     * moving a field means changing createFromParcel in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(marketingflightNumber)
        parcel.writeString(marketingAirlineCode)
        parcel.writeString(operatingflightNumber)
        parcel.writeString(operatingAirlineCode)
        parcel.writeString(fromAirportCode)
        parcel.writeString(toAirportCode)
        parcel.writeString(departureDate)
        parcel.writeString(departureTime)
        parcel.writeString(arrivalDate)
        parcel.writeString(arrivalTime)
        parcel.writeString(bookingClass)
        parcel.writeString(reservationStatusCode)
    }

    /**
     * Zero means none of the contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlightInJourney> = object : Parcelable.Creator<FlightInJourney> {
            override fun createFromParcel(parcel: Parcel): FlightInJourney {
                // Each readString takes the next written string, so the k-th argument receives the
                // k-th write above; the non-null assertion throws if that slot held null.
                return FlightInJourney(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FlightInJourney?> {
                return arrayOfNulls(size)
            }
        }
    }
}
