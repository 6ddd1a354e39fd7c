/*
 * Groups a user's home location, default currency and optional default airport. Parcelling works
 * by asking each nested object to write itself into the same Parcel, one after another. CREATOR
 * then rebuilds them in that same sequence, so each nested reader consumes exactly its own fields.
 */
package com.welderel.tripapproval.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DefaultUserSettings(
    val homeLocation: HomeLocation,
    val defaultCurrency: DefaultCurrency,
    var defaultAirportLocation: AirportLocation? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        homeLocation.writeToParcel(parcel, flags)
        defaultCurrency.writeToParcel(parcel, flags)
        // A 0 marks a missing airport, and a 1 means the airport's fields follow. This lets the
        // reader skip the airport read entirely when it is absent.
        if (defaultAirportLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            defaultAirportLocation!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultUserSettings> = object : Parcelable.Creator<DefaultUserSettings> {
            override fun createFromParcel(parcel: Parcel): DefaultUserSettings {
                // The reads must run in this order: home, currency, flag, then airport. Any other
                // order would misalign every later field.
                return DefaultUserSettings(
                    HomeLocation.CREATOR.createFromParcel(parcel),
                    DefaultCurrency.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AirportLocation.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DefaultUserSettings?> = arrayOfNulls(size)
        }
    }
}
