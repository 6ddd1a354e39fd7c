/*
 * A name and value pair that can be sent between Android components in a Parcel. The companion
 * CREATOR rebuilds it by reading the two strings in the order writeToParcel wrote them.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DrivingFactor(
    var name: String? = null,
    var value: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DrivingFactor> {
        override fun createFromParcel(parcel: Parcel): DrivingFactor {
            // Reads must follow the write order, name then value; swapping them would swap the
            // fields on the receiving side.
            return DrivingFactor(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DrivingFactor?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }
}
