/*
 * Holds a count and three nullable strings that link a source value to an id and value, and
 * converts them to and from an Android Parcel. Cdr writes these objects inside its linkedFields
 * array, so this layout is part of Cdr's parcel layout too.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LinkedFields(
    var totalCount: Int = 0,
    var sourceValue: String? = null,
    var linkedId: String? = null,
    var value: String? = null
) : Parcelable {
    /**
     * totalCount goes first as an int, then the three strings. createFromParcel must read them in
     * the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalCount)
        parcel.writeString(sourceValue)
        parcel.writeString(linkedId)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedFields> =
            object : Parcelable.Creator<LinkedFields> {
                // Reads one entry in write order and leaves the parcel positioned at the data that
                // comes next.
                override fun createFromParcel(parcel: Parcel): LinkedFields {
                    return LinkedFields(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<LinkedFields?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
