/*
 * A parcelable wrapper around a single nullable airline code, written and read as one string.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AirLineCodeName(
        val airlineCode:String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(airlineCode)
    }
     class AirLineCodeNameCreator : Parcelable.Creator<AirLineCodeName> {
        override fun createFromParcel(parcel: Parcel): AirLineCodeName {
            // The single string is read back in the same position it was written, so a null code
            // round-trips as null.
            return AirLineCodeName(parcel.readString())
        }

        override fun newArray(size: Int): Array<AirLineCodeName?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AirLineCodeName> = AirLineCodeNameCreator()
    }
}
