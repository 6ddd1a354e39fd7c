/*
 * Wraps a list of airline codes for a search request and flattens it into a Parcel as a string
 * list.
 */
package flight.searchByAirline

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class SearchByALQueryRequest(var iata: ArrayList<String>) : Parcelable {

    class SearchByALQueryRequestCreator : Parcelable.Creator<SearchByALQueryRequest> {
        /**
         * createStringArrayList must mirror writeStringList below. The !! can fail only if a null
         * list was written, which the non-null property rules out.
         */
        override fun createFromParcel(parcel: Parcel): SearchByALQueryRequest = SearchByALQueryRequest(parcel.createStringArrayList()!!)
        override fun newArray(i: Int): Array<SearchByALQueryRequest?> = arrayOfNulls(i)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeStringList(iata)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SearchByALQueryRequest> = SearchByALQueryRequestCreator()
    }
}
