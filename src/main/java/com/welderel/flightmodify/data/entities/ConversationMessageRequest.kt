/*
 * Carries a required Type and AdditionalInfo and parcels them by calling each one's own
 * writeToParcel, then its CREATOR, in turn. No null flags are written, so neither field can be
 * absent from the parcel.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ConversationMessageRequest(
    var type: Type,
    var additionalInfo: AdditionalInfo
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationMessageRequest> = ConversationMessageRequestCreator()
    }

    class ConversationMessageRequestCreator : Parcelable.Creator<ConversationMessageRequest> {
        override fun createFromParcel(parcel: Parcel): ConversationMessageRequest {
            val type_result = Type.CREATOR.createFromParcel(parcel)
            val additionalInfo_result = AdditionalInfo.CREATOR.createFromParcel(parcel)
            return ConversationMessageRequest(
                type = type_result,
                additionalInfo = additionalInfo_result
            )
        }
        override fun newArray(size: Int): Array<ConversationMessageRequest?> = arrayOfNulls<ConversationMessageRequest>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match createFromParcel, with type first and then additionalInfo,
        // because the parcel holds no field markers.
        type.writeToParcel(out, flags)
        additionalInfo.writeToParcel(out, flags)
    }
}
