/*
 * Holds a traveler's booking details and offers two separate serialized forms: an Android Parcel,
 * and a DataOutput stream through the KeepPersistable externalize/internalize pair. Each writer
 * and its reader must keep the same field order. The two forms use different orders, so a Parcel
 * and a stream are not interchangeable.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.utils.common.utils.download.KeepPersistable
import com.utils.common.utils.DataStreams

import java.io.DataInput
import java.io.DataOutput
import java.util.ArrayList

@Keep
data class ForTravelerInfoBooking(
    var birthDate: String? = null,
    var emails: ArrayList<String>? = null,
    var lastName: String? = null,
    var firstName: String? = null,
    var passengerType: String? = null,
    var phones: ArrayList<String>? = null,
    var subCountryCode: String? = null,
) : Parcelable, KeepPersistable {

    override fun describeContents(): Int = 0

    /**
     * Strings go through the nullable-string helpers and the two lists through the list helpers,
     * with phones before emails, and internalize must read in exactly this order.
     */
    override fun externalize(output: DataOutput) {
        DataStreams.writeNullableString(output, birthDate)
        DataStreams.writeNullableString(output, lastName)
        DataStreams.writeNullableString(output, firstName)
        DataStreams.writeNullableString(output, passengerType)
        DataStreams.writeStringList(output, phones)
        DataStreams.writeStringList(output, emails)
    }

    /**
     * Overwrites the fields it reads on this instance in place, and any field it does not read
     * keeps its current value.
     */
    override fun internalize(input: DataInput) {
        birthDate = DataStreams.readNullableString(input)
        lastName = DataStreams.readNullableString(input)
        firstName = DataStreams.readNullableString(input)
        passengerType = DataStreams.readNullableString(input)
        phones = DataStreams.readStringList(input) as ArrayList<String>?
        emails = DataStreams.readStringList(input) as ArrayList<String>?
    }

    /**
     * Parcel order is birthDate, emails, lastName, firstName, passengerType, phones,
     * subCountryCode, and createFromParcel reads the same sequence, with createStringArrayList
     * turning each written list, or a null, back into an ArrayList.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(birthDate)
        out.writeStringList(emails)
        out.writeString(lastName)
        out.writeString(firstName)
        out.writeString(passengerType)
        out.writeStringList(phones)
        out.writeString(subCountryCode)
    }

    companion object CREATOR : Parcelable.Creator<ForTravelerInfoBooking> {
        override fun createFromParcel(inp: Parcel) = ForTravelerInfoBooking(
            inp.readString(),
            inp.createStringArrayList(),
            inp.readString(),
            inp.readString(),
            inp.readString(),
            inp.createStringArrayList(),
            inp.readString(),
        )

        override fun newArray(size: Int): Array<ForTravelerInfoBooking?> = arrayOfNulls(size)
    }
}
