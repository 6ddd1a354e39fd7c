/*
 * Holds four traveler GUID strings and serializes them two ways: through KeepPersistable's
 * internalize/externalize over DataInput/DataOutput, and through Android's Parcel via
 * writeToParcel and the CREATOR factory. Both paths read and write by position in one order:
 * travelerGuid, subGuid, topGuid, travelerTypeGuid. A field added or reordered must therefore
 * change in the writer and the reader together.
 */
package com.welderel.telnetia.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.utils.common.utils.DataStreams
import com.utils.common.utils.download.KeepPersistable
import java.io.DataInput
import java.io.DataOutput

@Keep
data class TravelerGuids(
    var travelerGuid: String = "",
    var subGuid: String = "",
    var topGuid: String = "",
    var travelerTypeGuid: String = ""
) : KeepPersistable, Parcelable {
    /**
     * Reads in exactly the order externalize writes. Any mismatch would shift values into the
     * wrong properties.
     */
    override fun internalize(input: DataInput) {
        travelerGuid = DataStreams.readNullableString(input)
        subGuid = DataStreams.readNullableString(input)
        topGuid = DataStreams.readNullableString(input)
        travelerTypeGuid = DataStreams.readNullableString(input)
    }

    override fun externalize(output: DataOutput) {
        DataStreams.writeNullableString(output, travelerGuid)
        DataStreams.writeNullableString(output, subGuid)
        DataStreams.writeNullableString(output, topGuid)
        DataStreams.writeNullableString(output, travelerTypeGuid)
    }


    /**
     * Returning zero declares no file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel, which reads the four strings by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(travelerGuid)
        out.writeString(subGuid)
        out.writeString(topGuid)
        out.writeString(travelerTypeGuid)
    }

    class ParcelCreator : Parcelable.Creator<TravelerGuids> {
        /**
         * The !! throws if any of the four parcel slots holds null.
         */
        override fun createFromParcel(`in`: Parcel): TravelerGuids {
            return TravelerGuids(
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TravelerGuids?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelerGuids> = ParcelCreator()
    }
}
