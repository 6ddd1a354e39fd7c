/*
 * Sends an account number and a source system code through a Parcel as two strings, and the
 * creator reads them back in the same order.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ClientFlight(

    val accountNumber: String?,
    val sourceSystemCode: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        parcel.writeString(sourceSystemCode)
    }

    class ClientFlightCreator : Parcelable.Creator<ClientFlight> {
        override fun createFromParcel(parcel: Parcel): ClientFlight {
            // Both fields stay nullable, so a null written by writeToParcel comes back as null
            // rather than failing.
            return ClientFlight(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ClientFlight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientFlight> = ClientFlightCreator()
    }
}
