/*
 * Moves a record of nullable strings and three nullable booleans through a Parcel, and the creator
 * must read the fields in exactly the order writeToParcel wrote them. Each nullable Boolean takes
 * one int flag and, when present, a second int holding 1 or 0. A null therefore uses one slot and
 * a value uses two. Strings rely on Parcel's own null handling.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CdrFlightBooking(

    val backOffice: String? = null,
    val cdrId: String? = null,
    val gdsRemarkFormat: String? = null,
    val isPreset: Boolean? = null,
    val label: String? = null,
    val name: String?,
    val value: String?,
    val valuePopulatedFrom: String? = null,
    val shouldDriveFormOfPayment: Boolean? = null,
    val shouldDriveAccount: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backOffice)
        parcel.writeString(cdrId)
        parcel.writeString(gdsRemarkFormat)
        // For example, isPreset = false writes 1 then 0, true writes 1 then 1, and null writes
        // only 0.
        parcel.writeInt(if (isPreset == null) 0 else 1)
        if (isPreset != null) {
            parcel.writeInt(if (isPreset) 1 else 0)
        }
        parcel.writeString(label)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(valuePopulatedFrom)
        parcel.writeInt(if (shouldDriveFormOfPayment == null) 0 else 1)
        if (shouldDriveFormOfPayment != null) {
            parcel.writeInt(if (shouldDriveFormOfPayment) 1 else 0)
        }
        parcel.writeInt(if (shouldDriveAccount == null) 0 else 1)
        if (shouldDriveAccount != null) {
            parcel.writeInt(if (shouldDriveAccount) 1 else 0)
        }
    }

    class CdrFlightBookingCreator : Parcelable.Creator<CdrFlightBooking> {
        override fun createFromParcel(parcel: Parcel): CdrFlightBooking {
            // Each Boolean is rebuilt by reading the flag first. A nonzero flag triggers a second
            // read, whose nonzero value becomes true. Any read out of order shifts every later
            // field.
            return CdrFlightBooking(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CdrFlightBooking?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdrFlightBooking> = CdrFlightBookingCreator()
    }
}
