/*
 * Carries the booking under change and flattens it into a Parcel: four nullable strings, a ticket
 * list and a count-prefixed run of journeys, read back by CREATOR in the same order.
 */
package flight.flight_modify.data.entities.shopping

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * The booking being changed: its record locator, airline, tickets, booking office and journeys.
 */
@Keep
data class ExistingBooking(
    val confirmationId: String? = null,
    val airlineCode: String? = null,
    val ticketNumber: ArrayList<CharSequence>? = null,
    val pcc: String? = null,
    val journeys: ArrayList<JourneyModify> = ArrayList()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confirmationId)
        parcel.writeString(airlineCode)
        // Ticket numbers go through toString, so any text styling is dropped and they come back as
        // Strings; a null list writes the null marker and reads back as null.
        parcel.writeStringList(ticketNumber?.map { it.toString() })
        parcel.writeString(pcc)
        // The count tells the reader how many journey records follow; with two journeys the parcel
        // holds 2 and then both records.
        parcel.writeInt(journeys.size)
        journeys.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExistingBooking> = object : Parcelable.Creator<ExistingBooking> {
            // Reads in the write order; each journey is rebuilt with JourneyModify.CREATOR, which
            // has to consume exactly what that journey's writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): ExistingBooking {
                return ExistingBooking(
                    parcel.readString(), parcel.readString(),
                    parcel.createStringArrayList()?.let { ArrayList<CharSequence>(it) },
                    parcel.readString(),
                    ArrayList((0 until parcel.readInt()).map { JourneyModify.CREATOR.createFromParcel(parcel) })
                )
            }

            override fun newArray(size: Int): Array<ExistingBooking?> {
                return arrayOfNulls(size)
            }
        }
    }
}
