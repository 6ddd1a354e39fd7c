/*
 * Describes a traveler profile and derives a rail age band from its birth date. toAge parses
 * birthDate as dash-separated year, month and day and counts whole years up to today. getAgeItem
 * then maps that age to a youth, adult or senior AgeItem, or to null outside 0..111. The
 * CarBookingDetails extensions build a TravelerInfo that fills only languageCode and the four
 * traveler GUIDs.
 */
package com.welderel.rail.data.entities.profile

import androidx.annotation.Keep
import com.galletix.cwttogo.R
import com.welderel.model.CarBookingDetails
import com.welderel.rail.ui.views.rail_age_picker.AgeItem
import java.time.LocalDate
import java.time.Period

@Keep
data class TravelerInfo(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: Phone? = null,
    val travelDocuments: TravelDocuments? = null,
    val travelerGuids: TravelerGuids? = null,
    val birthDate: String? = null,
    val languageCode: String? = null,
    val bookingRef: String? = null,
) {
    val travellerGuid: String?
        get() = this.travelerGuids?.travelerGuid

    private fun getAgeItem(age: Int): AgeItem? {
        // The ranges overlap at 30 and 60, and when takes the first match, so 30 is youth and 60
        // is adult; only youth and senior carry exactAge.
        return when (age) {
            in (0..30) -> AgeItem(
                title = R.string.rail_age_youth_not_atoc,
                min = 0,
                max = 30,
                exactAge = age
            )

            in (30..60) -> AgeItem(
                title = R.string.rail_age_adult_not_atoc,
                min = 30,
                max = 60
            )

            in (60..111) -> AgeItem(
                title = R.string.rail_age_senior_not_atoc,
                min = 60,
                max = 111,
                exactAge = age
            )

            else -> null
        }
    }

    fun toAge(): AgeItem? {
        // Uses the first, second and last dash parts; a missing or non-numeric part returns null.
        val parts = birthDate?.split("-") ?: return null
        val year = parts.firstOrNull()?.toIntOrNull() ?: return null
        val month = parts.getOrNull(1)?.toIntOrNull() ?: return null
        val day = parts.lastOrNull()?.toIntOrNull() ?: return null

        // LocalDate.of throws on an out-of-range month or day, such as month 13.
        val birthDate = LocalDate.of(year, month, day)
        val currentDate = LocalDate.now()

        // Counts only completed years, so a birthday not yet reached this year lowers the age by
        // one.
        val age = Period.between(birthDate, currentDate).years

        return getAgeItem(age)
    }
}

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

/**
 * The profile request carries the same traveler GUIDs, with no language code.
 */
fun CarBookingDetails.toProfileRequestInfo(): TravelerInfo = toTravelerInfo()
