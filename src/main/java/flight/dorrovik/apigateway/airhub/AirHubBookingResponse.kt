/*
 * Carries a flight booking result and makes it Parcelable so it can cross Android components.
 * writeToParcel writes the five fields in a fixed order and ParcelCreator reads them back in that
 * same order, so both must change together. The nullable ResponseMeta and Boolean fields each get
 * a leading int marker, 0 for null and 1 for present.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.common.ResponseMeta
import com.google.gson.annotations.SerializedName
import com.utils.common.request.json.networkobj.BaseJsonResponse

import flight.dorrovik.apigateway.DorroVikPrice

@Keep
data class AirHubBookingResponse(
        val bookingReferenceId: String? = null,
        @SerializedName("x-wm-flowid")val flowId: String? = null,
        val responseMeta: ResponseMeta? = null,
        val seatsNotAssigned: Boolean? = false,
        val price: DorroVikPrice? = null) : BaseJsonResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel format; createFromParcel reads in exactly this sequence, and
     * any mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(bookingReferenceId)
        writeFlowId(flowId)
        writeResponseMeta(responseMeta, flags)
        writeSeatsNotAssigned(seatsNotAssigned)
        writeParcelable(price, flags)
    }

    private  fun Parcel.writeFlowId(flowId: String?) {
        writeString(flowId)
    }

    private fun Parcel.writeResponseMeta(responseMeta: ResponseMeta?, flags: Int) {
        if (responseMeta == null) {
            writeInt(0)
        } else {
            writeInt(1)
            responseMeta.writeToParcel(this, flags)
        }
    }

    /**
     * A present value takes two ints, so null, false and true encode as [0], [1,0] and [1,1].
     */
    private fun Parcel.writeSeatsNotAssigned(seatsNotAssigned: Boolean?) {
        when (seatsNotAssigned) {
            null -> {
                writeInt(0)
            }
            else -> {
                writeInt(1)
                writeInt(if (seatsNotAssigned) 1 else 0)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<AirHubBookingResponse> {
        override fun createFromParcel(parcel: Parcel): AirHubBookingResponse = AirHubBookingResponse(
                parcel.readString(),
                parcel.readFlowId(),
                parcel.readResponseMeta(),
                parcel.readSeatsNotAssigned(),
                parcel.readParcelable<DorroVikPrice>(AirHubBookingResponse::class.java.classLoader)

        )

        override fun newArray(size: Int): Array<AirHubBookingResponse?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the presence marker first and consumes a second int only when the marker is
         * nonzero, mirroring writeSeatsNotAssigned.
         */
        private fun Parcel.readSeatsNotAssigned(): Boolean? {
            var seatsNotAssigned: Boolean? = null
            if (readInt() != 0) {
                seatsNotAssigned = readInt() != 0
            }
            return seatsNotAssigned
        }

        /**
         * A zero marker means nothing else was written, so ResponseMeta's creator runs only on a
         * nonzero marker.
         */
        private fun Parcel.readResponseMeta(): ResponseMeta? = if (readInt() == 0) null else ResponseMeta.CREATOR.createFromParcel(this)

        private fun Parcel.readFlowId(): String? {
            var flowId: String? = readString()
            return flowId
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by
         * reflection when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AirHubBookingResponse> = ParcelCreator()
    }}
