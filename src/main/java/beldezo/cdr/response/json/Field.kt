/*
 * Holds four nullable strings (delimiter, type code, cdr id and display name) and converts them to
 * and from an Android Parcel. The writer and the creator handle the strings in the same fixed
 * order, since parcel values are matched by position.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Field(
    var delimiter: String? = null,
    var typeCode: String? = null,
    var cdrId: String? = null,
    var displayName: String? = null
) : Parcelable {

    /**
     * There are no presence flags here because writeString can carry null directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(delimiter)
        parcel.writeString(typeCode)
        parcel.writeString(cdrId)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Field> = object :
            Parcelable.Creator<Field> {
            // The reads follow the write order, so each string comes back to the same property.
            override fun createFromParcel(parcel: Parcel): Field {
                return Field(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Field?> {
                return arrayOfNulls(size)
            }
        }

    }
}
