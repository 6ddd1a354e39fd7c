/*
 * Holds three string identifiers from a response and writes them to a Parcel in declaration order.
 * ResponseMetaCreator reads them back in the same order. NewsAndResourcesResponse writes this
 * object inline after its own flag.
 */
package com.welderel.policyguidance.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResponseMeta(
    val reqId: String,
    val status: String,
    val trxId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No flags are written because all three fields are non-null Strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(reqId)
        out.writeString(status)
        out.writeString(trxId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseMeta> = ResponseMetaCreator()
    }

    class ResponseMetaCreator : Parcelable.Creator<ResponseMeta> {
        /**
         * A null in any slot makes the matching readString()!! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ResponseMeta {
            return parcel.run {
                ResponseMeta(
                    reqId = readString()!!,
                    status = readString()!!,
                    trxId = readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<ResponseMeta?> {
            return arrayOfNulls(size)
        }
    }
}
