/*
 * Holds one journey item for the modify flow: an optional modified flight, an item type, a
 * past-trip flag and optional modify rules. The status property derives the modify state from the
 * rules alone. The Parcelable code writes and reads the fields in one shared order and puts a 0 or
 * 1 presence flag before each nullable object.
 */
package com.welderel.flightmodify.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welderel.flightmodify.data.entities.ModifyRules

@Keep
data class ExistingFlightInsideJourneyDataView(
    var modifiedFlight: ModifiedFlight? = null,
    var itemType: Int = 2,
    var isPastTrip: Boolean = false,
    var modifyRules: ModifyRules? = ModifyRules()
) : Parcelable {

    val status: MODIFY_STATUS
        get() = when {

            // A null rules object, or an isExchangeAvailable that is not false, falls through to
            // Modify_ENABLE. For example, false with ticketStatusCode "CHECKED_IN" gives
            // Modify_Checked_IN, and false with any other code gives Modify_UnAvailable.
            modifyRules?.isExchangeAvailable == false -> {
                when (modifyRules?.ticketStatusCode) {
                    "CHECKED_IN" -> MODIFY_STATUS.Modify_Checked_IN
                    else -> MODIFY_STATUS.Modify_UnAvailable
                }
            }
            else -> {
                MODIFY_STATUS.Modify_ENABLE
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This flag tells createFromParcel whether nested flight data follows.
        if (modifiedFlight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            modifiedFlight!!.writeToParcel(out, flags)
        }
        out.writeInt(itemType)
        out.writeInt(if (isPastTrip) 1 else 0)
        if (modifyRules == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            modifyRules!!.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExistingFlightInsideJourneyDataView> =
            object : Parcelable.Creator<ExistingFlightInsideJourneyDataView> {

                override fun createFromParcel(source: Parcel) =
                    ExistingFlightInsideJourneyDataView(
                        modifiedFlight = if (source.readInt() == 0) {
                            null
                        } else {
                            // Reads the nested flight fields from this same parcel, so its write
                            // and read order must stay in step.
                            ModifiedFlight.CREATOR.createFromParcel(source)
                        },
                        itemType = source.readInt(),
                        isPastTrip = source.readInt() != 0,
                        modifyRules = if (source.readInt() == 0) {
                            null
                        } else {
                            ModifyRules.CREATOR.createFromParcel(source)
                        }
                    )

                override fun newArray(size: Int) = arrayOfNulls<ExistingFlightInsideJourneyDataView?>(size)
            }
    }
}
