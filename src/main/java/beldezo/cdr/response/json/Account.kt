/*
 * Holds an account record of three nullable strings and an optional DrivingFactor, and converts it
 * to and from an Android Parcel. A Parcel stores values by position, not by name, so writeToParcel
 * and CREATOR.createFromParcel must visit the fields in the same order.
 */
package beldezo.cdr.response.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Account(
    var sourceSystemCode: String? = null,
    var accountId: String? = null,
    var name : String? = null,
    var drivingFactor: DrivingFactor? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceSystemCode)
        parcel.writeString(accountId)
        parcel.writeString(name)
        // An int flag marks presence: 0 means null and nothing follows, while 1 means the nested
        // DrivingFactor's data comes right after.
        if (drivingFactor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            drivingFactor!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Account> = object : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel): Account {
                // Reads the three strings in write order, then the flag; a nonzero flag passes the
                // same parcel position on to DrivingFactor's creator.
                return Account(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else DrivingFactor.CREATOR!!.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Account?> {
                return arrayOfNulls(size)
            }
        }

    }
}
