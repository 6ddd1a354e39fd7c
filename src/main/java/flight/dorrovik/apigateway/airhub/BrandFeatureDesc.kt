/*
 * Carries a set of nullable descriptive fields across Android Parcel boundaries. It writes them in
 * a fixed order, and the nested creator reads them back in that same order. The nullable id is
 * sent as a presence flag, followed by the value only when it is present. The strings rely on
 * Parcel's own null handling. The companion CREATOR field exposes the creator so the platform can
 * rebuild instances.
 */
package flight.dorrovik.apigateway.airhub

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BrandFeatureDesc(

    val id: Int? = null,
    val application: String? = null,
    val serviceType: String?,
    val serviceGroup: String?,
    val subCode: String?,
    val vendor: String?,
    val commercialName: String?,
    val description: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 means null and no value follows. For example, id = 7 writes 1 then 7, while
        // id = null writes only 0.
        parcel.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            parcel.writeInt(id)
        }
        parcel.writeString(application)
        parcel.writeString(serviceType)
        parcel.writeString(serviceGroup)
        parcel.writeString(subCode)
        parcel.writeString(vendor)
        parcel.writeString(commercialName)
        parcel.writeString(description)
    }

    class BrandFeatureDescCreator : Parcelable.Creator<BrandFeatureDesc> {
        override fun createFromParcel(parcel: Parcel): BrandFeatureDesc {
            return BrandFeatureDesc(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BrandFeatureDesc?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandFeatureDesc> = BrandFeatureDescCreator()
    }
}
