package flight.flight_modify.data.entities.shopping

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * One end of a requested route: the airport (type "A") or the city (type "C"), and the preferred
 * date and 24-hour time when the time is asked for this end.
 */
@Keep
data class Arrival(
    val airportCode: String? = null,
    val airportType: String? = null,
    val date: String? = null,
    val time24hFormat: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(airportCode)
        parcel.writeString(airportType)
        parcel.writeString(date)
        parcel.writeString(time24hFormat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Arrival> = object : Parcelable.Creator<Arrival> {
            override fun createFromParcel(parcel: Parcel): Arrival {
                return Arrival(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Arrival?> {
                return arrayOfNulls(size)
            }
        }
    }
}
