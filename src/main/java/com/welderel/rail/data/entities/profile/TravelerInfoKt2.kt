package com.welderel.rail.data.entities.profile

import com.welderel.model.CarBookingDetails

/**
 * Sets only languageCode and the GUIDs, each taken from the CarBookingDetails field shown.
 */
fun CarBookingDetails.toTravelerInfo(languageCode: String? = null): TravelerInfo {
    return TravelerInfo(
        languageCode = languageCode,
        travelerGuids = TravelerGuids(
            subGuid = this.address,
            topGuid = this.extra,
            travelerGuid = this.phoneNumber,
            travelerTypeGuid = this.notes,
        )
    )
}
