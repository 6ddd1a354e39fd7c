/*
 * Holds four optional strings and moves them through an Android Parcel in one fixed order.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Country(
    var code: String? = null,
    var name: String? = null,
    var label: String? = null,
    var value: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(name)
        out.writeString(label)
        out.writeString(value)
    }

    /**
     * No file descriptors are carried, so the contents mask is 0.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Country> {
        /**
         * Reads in write order (code, name, label, value), and a null that was written reads back
         * as null.
         */
        override fun createFromParcel(inp: Parcel) = Country(
            inp.readString(),
            inp.readString(),
            inp.readString(),
            inp.readString()
        )

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}
