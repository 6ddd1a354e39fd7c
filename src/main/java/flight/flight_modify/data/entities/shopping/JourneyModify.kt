/*
 * Carries one journey's route, times and its FlightInJourney segments through a Parcel, together
 * with an optional exchange flag. Segments are written inline as a count followed by each
 * segment's own fields, so reading back depends on FlightInJourney writing and reading in matching
 * order.
 */
package flight.flight_modify.data.entities.shopping

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class JourneyModify(
    var origin: String,
    var destination: String,
    var departureDateTime: String,
    var bookingDateTime: String,
    val flights: MutableList<FlightInJourney>,
    var isExchangeAvailable: Boolean? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        parcel.writeString(departureDateTime)
        parcel.writeString(bookingDateTime)
        // The count goes first so createFromParcel knows how many segment blocks follow; three
        // segments write 3 and then three blocks.
        parcel.writeInt(flights.size)
        flights.forEach { it.writeToParcel(parcel, flags) }
        // The nullable flag takes one int when null and two when set: the inner writeInt(1) runs
        // before the outer call, so true gives 1,1, false gives 1,0 and null gives 0.
        parcel.writeInt(isExchangeAvailable.let {
            if (it == null)
                0
            else {
                parcel.writeInt(1)
                if (it) 1 else 0
            }
        })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JourneyModify> = object : Parcelable.Creator<JourneyModify> {
            override fun createFromParcel(parcel: Parcel): JourneyModify {
                // The reads mirror the writes, and a nonzero presence int triggers a second read
                // for the flag value.
                return JourneyModify(
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!,
                    (0 until parcel.readInt()).map { FlightInJourney.CREATOR.createFromParcel(parcel) }
                        .toMutableList(),
                    parcel.readInt().takeIf { it != 0 }
                        ?.let { parcel.readInt() != 0 })
            }

            override fun newArray(size: Int): Array<JourneyModify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
