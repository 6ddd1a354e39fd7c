/*
 * Carries a count and a nullable array of nullable Values entries across an Android Parcel. The
 * layout is the count, a presence flag for the array, its length, then a flag before each entry.
 * The reader must take the ints in exactly this order, or every later value is misread.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PossibleValues(
    var totalCount: Int = 0,
    var values: Array<Values?>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PossibleValues> {
        override fun createFromParcel(parcel: Parcel): PossibleValues {
            return PossibleValues(
                parcel.readInt(),
                parcel.let {
                    val hasValue = parcel.readInt() != 0
                    if (!hasValue) {
                        null
                    } else {
                        Array(parcel.readInt()) {
                            if (parcel.readInt() == 0) null else
                                Values.CREATOR.createFromParcel(
                                    parcel
                                )
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PossibleValues?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // totalCount is written on its own and is never checked against the array length.
        parcel.writeInt(totalCount)

        // For example, values of [a, null] writes 1 and 2, then 1 followed by a's body, then 0.
        if (values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(values!!.size)
            values!!.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }
}
