/*
 * Holds the optional route list of a carbon-emission response and moves it through an Android
 * Parcel by hand. writeToParcel writes a presence flag, then the list size, then each route in
 * turn, and ParcelCreator.createFromParcel reads the same fields in the same order, so a change to
 * either side needs the matching change to the other.
 */
package flight.dorrovik.apigateway.carbonEmission

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.utils.common.request.json.networkobj.BaseJsonResponse

import java.util.ArrayList

@Keep
data class AirCarbonEmissionResponse
    (
    val routes: ArrayList<RespRoute>? = null

):BaseJsonResponse(), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AirCarbonEmissionResponse> = ParcelCreator()
    }

    internal class ParcelCreator : Parcelable.Creator<AirCarbonEmissionResponse>{

        override fun createFromParcel(parcel: Parcel): AirCarbonEmissionResponse {
            val list: ArrayList<RespRoute>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(RespRoute.CREATOR.createFromParcel(parcel))
                }
            }
            return AirCarbonEmissionResponse(list)
        }



        override fun newArray(size: Int): Array<AirCarbonEmissionResponse?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(routes == null){
            dest!!.writeInt(0)
        }else{
            dest!!.writeInt(1)
            dest.writeInt(routes.size)
            for (respRoute in routes) {respRoute.writeToParcel(dest, flags)}
        }

    }


}
