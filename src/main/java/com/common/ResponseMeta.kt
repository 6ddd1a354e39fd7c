/*
 * Parcelable holder of three response identifiers, written and read as strings in the order reqId,
 * status, trxId.
 */
package com.common

import android.os.Parcel
import android.os.Parcelable
import com.utils.common.utils.download.LoadedInRuntime

data class ResponseMeta(
    val reqId: String,
    val status: String,
    val trxId: String
):LoadedInRuntime, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reqId)
        parcel.writeString(status)
        parcel.writeString(trxId)
    }
    companion object CREATOR : Parcelable.Creator<ResponseMeta> {
        override fun createFromParcel(parcel: Parcel): ResponseMeta {
            // Each read is forced non-null with !!, so a null at any of the three positions throws
            // while unparcelling. A parcel written by writeToParcel holds three non-null strings,
            // because the constructor admits only non-null values.
            return ResponseMeta(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResponseMeta?> {
            return arrayOfNulls(size)
        }
    }
}
