/*
 * Carries a traveler's contact details, identity and client identifiers, and flattens them into an
 * Android Parcel so they can move between components. writeToParcel writes the fields in a fixed
 * order, and CREATOR reads them back in exactly that order. Each nested object is preceded by an
 * int flag: 0 means absent and 1 means present. Any change to the field order must be made in both
 * places.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welderel.telnetia.model.TravelerGuids

@Keep
data class TravelerInfo(
    var emails: ArrayList<String>? = null,
    var phones: ArrayList<String>? = null,
    var birthDate: String? = null,
    var passengerType: String? = null,
    var subCountryCode: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,

    var travelerGuids: TravelerGuids? = null,
    var forTravelerInfo: ForTravelerInfoBooking? = null,
    var userGuid: String? = null,
    var clientTopGuid: String? = null,
    var clientSubUnitGuid: String? = null,

) : Parcelable {
    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    /**
     * The order here is the wire format: two string lists, five strings, two flagged nested
     * objects, then three strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(emails)
        out.writeStringList(phones)
        out.writeString(birthDate)
        out.writeString(passengerType)
        out.writeString(subCountryCode)
        out.writeString(firstName)
        out.writeString(lastName)

        // Presence flag, then travelerGuids
        if (travelerGuids == null) out.writeInt(0) else {
            // The 1 tells createFromParcel that a TravelerGuids follows; without a flag, the
            // reader could not tell a null from data.
            out.writeInt(1)
            travelerGuids!!.writeToParcel(out, flags)
        }

        // The booking details use the same 0/1 presence scheme.
        if (forTravelerInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            forTravelerInfo!!.writeToParcel(out, flags)
        }

        out.writeString(userGuid)
        out.writeString(clientTopGuid)
        out.writeString(clientSubUnitGuid)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelerInfo> = object : Parcelable.Creator<TravelerInfo> {
            // Reads in the same order as writeToParcel, and the argument positions follow the
            // constructor's parameter order, so reordering either side breaks the mapping.
            override fun createFromParcel(parcel: Parcel) = TravelerInfo(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TravelerGuids.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ForTravelerInfoBooking.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),


            )

            override fun newArray(size: Int): Array<TravelerInfo?> = arrayOfNulls(size)
        }
    }
}
