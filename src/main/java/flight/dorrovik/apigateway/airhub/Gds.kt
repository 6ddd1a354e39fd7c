/*
 * Holds a required pcc and code pair and passes it through a Parcel in that order.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Gds(
    val pcc: String,
    val code: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pcc)
        out.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<Gds> {
        /**
         * Both strings were written non-null, so !! throws only on a foreign or misaligned parcel.
         */
        override fun createFromParcel(inp: Parcel) = Gds(
            inp.readString()!!,
            inp.readString()!!
        )

        override fun newArray(size: Int): Array<Gds?> = arrayOfNulls(size)
    }
}
