/*
 * Holds a named, ordered group of Resource items and writes it to a Parcel. Each Resource is
 * written inline after a count, and CompanyResourceCreator reads that count back and rebuilds the
 * list.
 */
package com.welderel.policyguidance.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CompanyResource(
    val name: String,
    val order: Int,
    val resources: MutableList<Resource>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(order)
        // The count goes before the elements so the reader knows how many Resource records follow.
        out.writeInt(resources.size)
        resources.forEach {
            // Items are written with no class name or null flag, so the reader must decode them
            // with Resource.CREATOR.
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyResource> = CompanyResourceCreator()
    }

    class CompanyResourceCreator : Parcelable.Creator<CompanyResource> {
        override fun createFromParcel(parcel: Parcel): CompanyResource {
            return parcel.run {
                CompanyResource(
                    name = readString()!!,
                    order = readInt(),
                    resources = mutableListOf<Resource>().also { list ->
                        val size = readInt()
                        // A count of 0 produces an empty, non-null list.
                        repeat(size) {
                            list.add(Resource.CREATOR.createFromParcel(parcel))
                        }
                    })
            }
        }

        override fun newArray(size: Int): Array<CompanyResource?> {
            return arrayOfNulls(size)
        }
    }
}
