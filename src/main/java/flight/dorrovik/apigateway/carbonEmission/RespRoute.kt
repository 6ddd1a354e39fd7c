/*
 * Holds one route of the carbon-emission response: an optional search summary, and a map from
 * flight id to CarbonInfo read from the JSON "flights" field. Parcelable is implemented by hand,
 * so writeToParcel and RespRouteCreator must keep the same order. That order is a presence flag
 * for searchOptions and then its data, followed by a presence flag for the map, its size and then
 * each key and value.
 */
package flight.dorrovik.apigateway.carbonEmission

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.utils.common.request.json.networkobj.BaseJsonResponse

@Keep
data class RespRoute(
    val searchOptions: SearchOption?=null,
    @SerializedName("flights")
    val flightsMap: HashMap<String, CarbonInfo>?=null
):BaseJsonResponse(), Parcelable{
    class RespRouteCreator : Parcelable.Creator<RespRoute> {
        override fun createFromParcel(parcel: Parcel): RespRoute {
            // Example: with no searchOptions and a map of two entries, the parcel holds 0, 1, 2,
            // key, value, key, value. The reads below consume them in that order.
            return RespRoute(
                if (parcel.readInt() == 0) null else SearchOption.CREATOR.createFromParcel(
                    parcel
                ), if (parcel.readInt() == 0
                ) {
                    null
                } else {
                    // The entry count written before the pairs gives both the map's initial
                    // capacity and the loop bound.
                    val readInt = parcel.readInt()
                    val hashMap: HashMap<String, CarbonInfo> = HashMap(readInt)
                    for (i in 0 until readInt) {
                        hashMap.put(
                            parcel.readString() as String,
                            CarbonInfo.CREATOR.createFromParcel(parcel)
                        )
                    }
                    hashMap
                }
            )
        }
        override fun newArray(size: Int): Array<RespRoute?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RespRoute> = RespRoute.RespRouteCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchOptions?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: let { parcel.writeInt(0) }
        flightsMap?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(entry in it.entries) {
                parcel.writeString(entry.key)
                entry.value.writeToParcel(parcel, flags)
            }
        } ?: let { parcel.writeInt(0) }
    }
}
