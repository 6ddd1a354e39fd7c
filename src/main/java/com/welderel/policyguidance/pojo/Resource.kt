/*
 * Holds one resource link of five fields and writes them to a Parcel in declaration order.
 * ResourceCreator reads them back in that same order. CompanyResource also embeds these records
 * inline, so any change to the layout affects how that list is decoded.
 */
package com.welderel.policyguidance.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Resource(
    val id: String,
    val order: Int,
    val scope: String,
    val title: String,
    val url: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here must match the reader: id, order, scope, title, url.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(order)
        out.writeString(scope)
        out.writeString(title)
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = ResourceCreator()
    }

    class ResourceCreator : Parcelable.Creator<Resource> {
        /**
         * Every field is non-null, so a null string in the parcel makes readString()!! throw
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Resource {
            return parcel.run {
                Resource(
                    id = readString()!!,
                    order = readInt(),
                    scope = readString()!!,
                    title = readString()!!,
                    url = readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<Resource?> {
            return arrayOfNulls(size)
        }
    }
}
