/*
 * Packs an optional cabin string and optional Arrival and Departure objects into a Parcel and
 * rebuilds them. Each object is preceded by a presence int: 1 followed by its own parcel data, or
 * 0 alone. createFromParcel checks that int before delegating to the type's CREATOR.
 */
package flight.flight_modify.data.entities.shopping

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ModifyRoute(
    val cabin: String? = null,
    val arrival: Arrival? = null,
    val departure: Departure? = null
) : Parcelable {
    /**
     * The order is cabin, then arrival marker and data, then departure marker and data;
     * createFromParcel must follow it exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cabin)
        arrival.let {
            if (it == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        departure.let {
            if (it == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModifyRoute> = object : Parcelable.Creator<ModifyRoute> {
            // readString may return null here, matching a null cabin written above.
            override fun createFromParcel(parcel: Parcel): ModifyRoute {
                return ModifyRoute(
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { Arrival.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().takeIf { it != 0 }?.let { Departure.CREATOR.createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<ModifyRoute?> {
                return arrayOfNulls(size)
            }
        }
    }

}
