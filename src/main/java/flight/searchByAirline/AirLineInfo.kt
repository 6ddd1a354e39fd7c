/*
 * Carries an airline's code and name across Android Parcels, writing iata and then name and
 * reading them back in that same order.
 */
package flight.searchByAirline

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AirLineInfo(var iata: String, var name: String) : Parcelable {

    class AirLineInfoCreator : Parcelable.Creator<AirLineInfo> {
        /**
         * Both strings are read with !!, which holds because writeToParcel only writes the two
         * non-null properties.
         */
        override fun createFromParcel(parcel: Parcel): AirLineInfo = AirLineInfo(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(i: Int): Array<AirLineInfo?> = arrayOfNulls(i)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(iata)
        out.writeString(name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AirLineInfo> = AirLineInfoCreator()
    }
}
