/*
 * Carries a client account search request through Android Parcels: CDR flight bookings, a client
 * sub-unit GUID, traveler info and a conversation id. writeToParcel and the nested creator must
 * handle the fields in the same order. Each nullable object is preceded by a 0/1 presence flag,
 * and the list is also preceded by its size.
 */
package beldezo.cdrcompose.cdr.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import flight.dorrovik.apigateway.airhub.CdrFlightBooking
import flight.dorrovik.apigateway.airhub.TravelerInfo
import java.util.ArrayList

@Keep
class SearchClientAccountRequest constructor(
    var cdrList: List<CdrFlightBooking>? = null,
    var clientSubUnitGuid: String? = null,
    var travelerInfo: TravelerInfo? = null,
    var conversationId: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the list flag, then its size and bookings, the GUID, the traveler flag and info, and
     * the conversation id. A null list writes only 0, while an empty list writes 1 and then 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        val cdrList = this.cdrList
        if (cdrList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cdrList.size)
            cdrList.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(clientSubUnitGuid)
        val travelerInfo = this.travelerInfo
        if (travelerInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            travelerInfo.writeToParcel(out, flags)
        }
        out.writeString(conversationId)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchClientAccountRequest> = SearchClientAccountRequestCreator()
    }

    class SearchClientAccountRequestCreator : Parcelable.Creator<SearchClientAccountRequest> {
        override fun createFromParcel(parcel: Parcel): SearchClientAccountRequest {
            // A leading 0 gives null; otherwise the size is read and that many bookings are
            // created, so a list written with 2 entries reads back with 2.
            val cdrList: List<CdrFlightBooking>? = if (parcel.readInt() == 0) {
                null
            } else {
                val cdrListSize = parcel.readInt()
                ArrayList<CdrFlightBooking>(cdrListSize).apply {
                    for (i in 0 until cdrListSize) {
                        add(CdrFlightBooking.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // Arguments are evaluated left to right, which keeps these reads in the same order as
            // writeToParcel.
            return SearchClientAccountRequest(
                cdrList,
                parcel.readString(),
                if (parcel.readInt() == 0) null else TravelerInfo.CREATOR.createFromParcel(parcel),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<SearchClientAccountRequest?> {
            return arrayOfNulls(size)
        }
    }
}
