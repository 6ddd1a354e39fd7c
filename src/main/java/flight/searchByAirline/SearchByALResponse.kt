/*
 * Parcels a list of AirLineInfo entries by writing a count followed by each airline's fields, and
 * rebuilds the list in the same order.
 */
package flight.searchByAirline

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class SearchByALResponse(val airlines: ArrayList<AirLineInfo>) : Parcelable {

    class SearchByALResponseCreator : Parcelable.Creator<SearchByALResponse> {
        override fun createFromParcel(parcel: Parcel): SearchByALResponse {
            // The leading count sizes the list and bounds the loop, so a count of zero yields an
            // empty list.
            val size = parcel.readInt()
            val airlines = ArrayList<AirLineInfo>(size)
            for (index in 0 until size) {
                airlines.add(AirLineInfo.CREATOR.createFromParcel(parcel))
            }
            return SearchByALResponse(airlines)
        }

        override fun newArray(i: Int): Array<SearchByALResponse?> = arrayOfNulls(i)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(airlines.size)
        for (airline in airlines) {
            // Each airline is written inline with no type marker, so the reader must call
            // AirLineInfo.CREATOR directly rather than a generic parcelable read.
            airline.writeToParcel(out, i)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SearchByALResponse> = SearchByALResponseCreator()
    }
}
