/*
 * Bundles a reason code with its description, type and numeric item id so it can pass through a
 * Parcel. The writer stores three strings and then a long, and ReasonCodeAIRHUBCreator reads them
 * back in that same order. All four fields are required: if a null string is read from the parcel,
 * `!!` throws instead of building an object.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ReasonCodeAIRHUB(
    val reasonCode: String,
    val reasonCodeDescription: String,
    val reasonCodeType: String,
    val reasonCodeItemId: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReasonCodeAIRHUB> =
            ReasonCodeAIRHUBCreator()
    }

    override fun describeContents(): Int {
        return 0x0
    }

    class ReasonCodeAIRHUBCreator : Parcelable.Creator<ReasonCodeAIRHUB> {
        override fun createFromParcel(parcel: Parcel): ReasonCodeAIRHUB {
            return ReasonCodeAIRHUB(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<ReasonCodeAIRHUB?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reasonCode)
        parcel.writeString(reasonCodeDescription)
        parcel.writeString(reasonCodeType)
        parcel.writeLong(reasonCodeItemId)
    }
}
