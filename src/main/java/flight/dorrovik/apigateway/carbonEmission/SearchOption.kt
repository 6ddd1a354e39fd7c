/*
 * Carries a route's origin, destination and average CO2 emission in kilograms as parsed from the
 * response, and can be written to and rebuilt from a Parcel. The two strings are written directly.
 * The nullable average is preceded by a 1 or 0 flag.
 */
package flight.dorrovik.apigateway.carbonEmission

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.utils.common.request.json.networkobj.BaseJsonResponse

@Keep
data class SearchOption(
    val origin: String?=null,
    val destination: String?=null,
    val averageKgOfCO2Emission: Int?=null
) : BaseJsonResponse(), Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        averageKgOfCO2Emission?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: let { parcel.writeInt(0) }
    }

    companion object {
        @JvmField val CREATOR:Parcelable.Creator<SearchOption> = SearchOptionCreator()
    }

    class SearchOptionCreator : Parcelable.Creator<SearchOption> {
        override fun createFromParcel(parcel: Parcel): SearchOption {
            return SearchOption(
                parcel.readString(),
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<SearchOption?> {
            return arrayOfNulls(size)
        }
    }
}
