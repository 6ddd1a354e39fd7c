/*
 * Holds a postal address that Android can pass between components as a Parcelable. writeToParcel
 * and AddressCreator mirror each other field for field, so a change to one must be matched in the
 * other.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Address(var country: Country? = null,
                   var city: String? = null,
                   var addressLine1: String? = null,
                   var addressLine2: String? = null,
                   var zip: String? = null,
                   var state: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // A nullable Country is written behind a presence flag: 0 for null, otherwise 1
            // followed by the country's own parcel data.
            if (country == null) writeInt(0)
            else {
                writeInt(1)
                country!!.writeToParcel(this, flags)
            }
            // The strings follow in a fixed order that createFromParcel reads back in the same
            // order. Reordering either side shifts every later field.
            writeString(city)
            writeString(addressLine1)
            writeString(addressLine2)
            writeString(zip)
            writeString(state)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = AddressCreator()
    }

    class AddressCreator : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            with(parcel) {
                // Reads the flag written above and calls Country.CREATOR only when the flag is
                // non-zero.
                val country = if (readInt() == 0) null else Country.CREATOR.createFromParcel(this)
                val city = readString()
                val addressLine1 = readString()
                val addressLine2 = readString()
                val zip = readString()
                val state = readString()
                return Address(country, city, addressLine1, addressLine2, zip, state)
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<Address>(size)

    }
}
