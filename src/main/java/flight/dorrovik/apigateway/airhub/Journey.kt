/*
 * Describes a trip as an ordered flight list between origin and destination plus an optional seat,
 * flattened into a Parcel.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import flight.dorrovik.apigateway.BookableFlightSeat

@Keep
data class Journey(
    var destination: String,
    var flights: List<FlightAirHub>,
    var origin: String,
    var seat: BookableFlightSeat? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(destination)
        // The count comes first so createFromParcel knows how many flights to read, and each
        // flight is then written inline, without a class name.
        out.writeInt(flights.size)
        flights.forEach { it.writeToParcel(out, flags) }
        out.writeString(origin)
        // writeParcelable records the seat's class name, or null, and readParcelable resolves it
        // with Journey's class loader.
        out.writeParcelable(seat, flags)
    }

    companion object CREATOR : Parcelable.Creator<Journey> {
        override fun createFromParcel(inp: Parcel) = Journey(
            inp.readString()!!,
            mutableListOf<FlightAirHub>().apply {
                val size = inp.readInt()
                for (i in 0 until size) {
                    add(FlightAirHub.CREATOR.createFromParcel(inp))
                }
            },
            inp.readString()!!,
            inp.readParcelable(Journey::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<Journey?> = arrayOfNulls(size)
    }
}
