/*
 * Wraps an optional list of news items, an optional list of resource groups, their titles and
 * optional response metadata, and writes them to a Parcel. Each nullable list or object is
 * preceded by a flag, and a list also carries its size. NewsAndResourcesResponseCreator reads
 * these back in the same order, handing each element to the nested type's CREATOR.
 */
package com.welderel.policyguidance.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NewsAndResourcesResponse(
    val companyNews: MutableList<CompanyNew>?,
    val companyNewsTitle: String?,
    val companyResources: MutableList<CompanyResource>?,
    val companyResourcesTitle: String?,
    val responseMeta: ResponseMeta?
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable values are preceded by a flag: 0 for null, 1 for present
        companyNews?.run {
            out.writeInt(1)
            out.writeInt(size)
            forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)

        // Titles rely on writeString's own null handling, so they get no flag.
        out.writeString(companyNewsTitle)

        companyResources?.run {
            out.writeInt(1)
            out.writeInt(size)
            forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)

        out.writeString(companyResourcesTitle)

        // Here the last call in run is writeToParcel, which also returns Unit, so the 0 flag
        // appears only when responseMeta is null.
        responseMeta?.run {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsAndResourcesResponse> = NewsAndResourcesResponseCreator()
    }

    class NewsAndResourcesResponseCreator : Parcelable.Creator<NewsAndResourcesResponse> {
        override fun createFromParcel(parcel: Parcel): NewsAndResourcesResponse {
            return parcel.run {
                // Arguments are evaluated left to right, which matches the write order. For
                // example, null news followed by the title "News" is read as flag 0, then the
                // string, then the resources flag.
                NewsAndResourcesResponse(
                    if (parcel.readInt() == 0) null else mutableListOf<CompanyNew>().also { list ->
                        val size = readInt()
                        repeat(size) {
                            list.add(CompanyNew.CREATOR.createFromParcel(this))
                        }
                    },
                    readString(),
                    if (parcel.readInt() == 0) null else mutableListOf<CompanyResource>().also { list ->
                        val size = readInt()
                        repeat(size) {
                            list.add(CompanyResource.CREATOR.createFromParcel(this))
                        }
                    },
                    readString(),
                    if (parcel.readInt() == 0) null else ResponseMeta.CREATOR.createFromParcel(this)
                )
            }
        }

        override fun newArray(size: Int): Array<NewsAndResourcesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
