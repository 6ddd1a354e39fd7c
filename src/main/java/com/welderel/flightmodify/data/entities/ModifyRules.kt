/*
 * Carries nullable change and cancel rules plus route, carrier, booking and ticket strings as an
 * Android Parcelable. writeToParcel flattens every field in declaration order, and
 * ModifyRulesCreator rebuilds the object by reading the values back in exactly that order. Each
 * nullable non-string field is preceded by a 0/1 presence int.
 */
package com.welderel.flightmodify.data.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ModifyRules(
    val change: ChangeCancel? = null,
    val cancel: ChangeCancel? = null,
    val origin: String? = null,
    val destination: String? = null,
    val arrivalDate: String? = null,
    val departureDate: String? = null,
    val operatingCarrierCode: String? = null,
    val marketingCarrierCode: String? = null,
    val operatingCarrierFlightNo: String? = null,
    val marketingCarrierFlightNo: String? = null,
    val operatingBookingClass: String? = null,
    val marketingBookingClass: String? = null,
    val reservationStatusCode: String? = null,
    val ticketNumber: String? = null,
    val bookingDateTime: String? = null,
    val travelClass: String? = null,
    val bookingPCC: String? = null,
    var isExchangeAvailable: Boolean? = true,
    var ticketStatusCode: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModifyRules> = ModifyRulesCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nested object is written as a presence int: 0 means null, and 1 is followed by the
        // object's own fields from its writeToParcel, so the reader knows whether to call
        // ChangeCancel.CREATOR.
        if (change == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            change.writeToParcel(out, flags)
        }
        if (cancel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cancel.writeToParcel(out, flags)
        }
        // writeString accepts null, so the strings need no flags. They must stay in the same fixed
        // order the creator reads them, because reordering either side shifts every later field.
        out.writeString(origin)
        out.writeString(destination)
        out.writeString(arrivalDate)
        out.writeString(departureDate)
        out.writeString(operatingCarrierCode)
        out.writeString(marketingCarrierCode)
        out.writeString(operatingCarrierFlightNo)
        out.writeString(marketingCarrierFlightNo)
        out.writeString(operatingBookingClass)
        out.writeString(marketingBookingClass)
        out.writeString(reservationStatusCode)
        out.writeString(ticketNumber)
        out.writeString(bookingDateTime)
        out.writeString(travelClass)
        out.writeString(bookingPCC)
        // A nullable Boolean takes up to two ints: null writes just 0, false writes 1 then 0, and
        // true writes 1 then 1. The !! is needed because a var property cannot be smart-cast.
        if (isExchangeAvailable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isExchangeAvailable!!) 1 else 0)
        }
        out.writeString(ticketStatusCode)
    }
}
