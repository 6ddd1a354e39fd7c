/*
 * Passes length limits, a display string, an int array and a string array through an Android
 * Parcel, and the reader takes them back in the order the writer puts them.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ValidationFormat(
    var minLength: Int = 0,
    var maxLength: Int = 0,
    var display: String? = null,
    var regExpByIndex: IntArray?,
    var regExps: Array<String?>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ValidationFormat> {
        override fun createFromParcel(parcel: Parcel): ValidationFormat {
            return ValidationFormat(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.createIntArray(),
                parcel.createStringArray()
            )
        }

        override fun newArray(size: Int): Array<ValidationFormat?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minLength)
        parcel.writeInt(maxLength)
        parcel.writeString(display)
        // The Parcel array writers record a null array in a form that createIntArray and
        // createStringArray turn back into null, so these arrays need no separate presence flag.
        parcel.writeIntArray(regExpByIndex)
        parcel.writeStringArray(regExps)
    }
}
