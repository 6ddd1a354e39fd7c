/*
 * Holds one news item and flattens it into an Android Parcel; CompanyNewCreator rebuilds it from
 * the same sequence. A Parcel stores no field names, so writeToParcel and createFromParcel must
 * visit the fields in the same order with the same encodings, and any change to one side needs the
 * same change on the other.
 */
package com.welderel.policyguidance.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CompanyNew(
    val order: Int,
    val id: String,
    val scope: String,
    val displayDate: Long,
    val expirationDate: Long?,
    val status: Int,
    val modifiedDate: Long?,
    val title: String,
    val content: String,
    val description: String?,
    val platform: Int,
    val isImportant: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in declaration order. Each of the two nullable Longs gets an int flag
     * before its value, while strings need no flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
        out.writeString(id)
        out.writeString(scope)
        out.writeLong(displayDate)
        // Nullable values are preceded by a flag: 0 for null, 1 for present
        if (expirationDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(expirationDate)
        }
        out.writeInt(status)
        if (modifiedDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(modifiedDate)
        }
        out.writeString(title)
        out.writeString(content)
        // description needs no flag: writeString records null itself, and readString returns it.
        out.writeString(description)
        out.writeInt(platform)
        // The reader maps any nonzero int to true, so 1 and 0 come back as true and false.
        out.writeInt(if (isImportant) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyNew> = CompanyNewCreator()
    }

    class CompanyNewCreator : Parcelable.Creator<CompanyNew> {
        /**
         * Each readString()!! throws NullPointerException if the parcel holds null where a
         * non-null String belongs.
         */
        override fun createFromParcel(parcel: Parcel): CompanyNew {
            return parcel.run {
                CompanyNew(
                    order = readInt(),
                    id = readString()!!,
                    scope = readString()!!,
                    displayDate = readLong(),
                    expirationDate = if (readInt() == 0) null else readLong(),
                    status = readInt(),
                    modifiedDate = if (readInt() == 0) null else readLong(),
                    title = readString()!!,
                    content = readString()!!,
                    description = readString(),
                    platform = readInt(),
                    isImportant = readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<CompanyNew?> {
            return arrayOfNulls(size)
        }
    }
}
