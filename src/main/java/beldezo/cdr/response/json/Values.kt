/*
 * A value with its id, text, label and order that can be sent in a Parcel. writeToParcel writes
 * three strings and then an int, and CREATOR reads them back in that order into the constructor.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Values(
    var valueId: String? = null,
    var value: String? = null,
    var label: String? = null,
    var order: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Values> {
        override fun createFromParcel(parcel: Parcel): Values {
            // The argument order must match writeToParcel; a null string comes back as null, and
            // order is read as an int.
            return Values(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Values?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(valueId)
        parcel.writeString(value)
        parcel.writeString(label)
        parcel.writeInt(order)
    }
}
