/*
 * Makes a record of two nullable strings and a nullable array of nullable Field entries
 * transferable through an Android Parcel. writeToParcel and createFromParcel walk the fields in
 * the same order, so any change to one must be mirrored in the other.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PnrNsi(
    var gdsCode: String? = null,
    var gdsCommandPrefix: String? = null,
    var fields: Array<Field?>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PnrNsi> {
        override fun createFromParcel(parcel: Parcel): PnrNsi {
            return PnrNsi(
                parcel.readString(),
                parcel.readString(),
                parcel.let {
                    // A leading int marks whether the array exists, which keeps null and empty
                    // apart: null writes only 0, while an empty array writes 1 then a length of 0.
                    val hasValue = parcel.readInt() != 0
                    if (!hasValue) {
                        null
                    } else {
                        Array(parcel.readInt()) {
                            // Each element has its own presence flag, so null entries keep their
                            // positions when read back.
                            if (parcel.readInt() == 0) null else
                                Field.CREATOR.createFromParcel(
                                    parcel
                                )
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PnrNsi?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gdsCode)
        parcel.writeString(gdsCommandPrefix)

        if (fields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fields!!.size)
            fields!!.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Field writes its own body here, and Field.CREATOR must read it back at the
                    // same point in the stream.
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }
}
