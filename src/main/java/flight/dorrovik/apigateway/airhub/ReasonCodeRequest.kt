/*
 * Pairs a conversation id with a TravelerInfo for passing through a Parcel, writing the string
 * first and then the traveler data.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ReasonCodeRequest(var conversationId: String, var travelerInfo: TravelerInfo) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReasonCodeRequest> =
            ReasonCodeRequestCreator()
    }

    override fun describeContents(): Int {
        return 0x0
    }

    class ReasonCodeRequestCreator :
        Parcelable.Creator<ReasonCodeRequest> {
        override fun createFromParcel(parcel: Parcel): ReasonCodeRequest {
            return ReasonCodeRequest(
                parcel.readString()!!,
                TravelerInfo.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ReasonCodeRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        // The traveler data is written inline with no class name, so the reader must call
        // TravelerInfo.CREATOR directly rather than readParcelable. Both sides must keep this
        // order.
        travelerInfo.writeToParcel(parcel, flags)
    }
}
