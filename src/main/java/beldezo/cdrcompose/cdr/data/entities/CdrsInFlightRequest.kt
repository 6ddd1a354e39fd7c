/*
 * Request data passed between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Each nullable nested object and the journey list is preceded by an int
 * flag, 0 for null and 1 for present, so the reader knows whether data follows.
 */
package beldezo.cdrcompose.cdr.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import flight.dorrovik.apigateway.airhub.Journey
import flight.dorrovik.apigateway.airhub.TravelerInfo
import java.util.ArrayList

@Keep
data class CdrsInFlightRequest(
        var sourceSystemCode: String? = null,
        var clientAccountId: String? = null,
        var contentType: String,
        var supplierName: String,
        var isSecuredByTSA: Boolean,
        var travelerInfo: TravelerInfo? = null,
        var conversationId: String? = null,
        var journeys: ArrayList<Journey>? = null) : Parcelable {

        /**
         * Every read must mirror writeToParcel field for field, because one read out of order
         * shifts all later values. The casts on contentType and supplierName throw if a null
         * string was read.
         */
        private constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else TravelerInfo.CREATOR.createFromParcel(
                        parcel
                ),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                        // Example: two journeys arrive as flag 1, size 2, then each journey's own
                        // data, so the list is presized to 2 and filled by two createFromParcel
                        // calls.
                        val size = parcel.readInt()
                        ArrayList<Journey>(size).apply {
                                repeat(size) {
                                        add(Journey.CREATOR.createFromParcel(parcel))
                                }
                        }
                }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(sourceSystemCode)
                parcel.writeString(clientAccountId)
                parcel.writeString(contentType)
                parcel.writeString(supplierName)
                // The boolean is stored as an int, 1 or 0, because the constructor reads it back
                // with readInt() != 0.
                parcel.writeInt(if (isSecuredByTSA) 1 else 0)
                if (travelerInfo == null) parcel.writeInt(0) else {
                        parcel.writeInt(1)
                        travelerInfo?.writeToParcel(parcel, flags)
                }
                parcel.writeString(conversationId)
                if (journeys == null) parcel.writeInt(0) else {
                        parcel.writeInt(1)
                        journeys?.let {
                                parcel.writeInt(it.size)
                                it.forEach { journey ->
                                        journey.writeToParcel(parcel, flags)
                                }
                        }
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        class ParcelCreator : Parcelable.Creator<CdrsInFlightRequest> {
                override fun createFromParcel(parcel: Parcel): CdrsInFlightRequest {
                        return CdrsInFlightRequest(parcel)
                }

                override fun newArray(size: Int): Array<CdrsInFlightRequest?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CdrsInFlightRequest> = ParcelCreator()
        }
}
