/*
 * Models one rail card and checks it against the traveller. isAge tests the card's age bounds
 * against the age from RailSettingsManager, and isValidDate tests expiry. updateValidUntil and
 * validUntilString convert between the epoch-millisecond validUntil and day/month/year text.
 */
package com.welderel.rail.data.entities.rail_card.response

import androidx.annotation.Keep
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.views.rail_age_picker.AgeItem
import java.text.SimpleDateFormat
import java.util.Date

@Keep
data class RailCardItem(
    val id: String? = null,

    val name: String? = null,
    val code: String? = null,
    val href: String? = null,
    val vendor: String? = null,
    val minimumAge: Int? = null,
    val maximumAge: Int? = null,
    var validUntil: Long? = null,
    var number: String? = null,
    val numberLength: Int? = null,
    var validString: String? = null,
    val description: String? = null,
    val numberPrefix: String? = null,
    val hasItinerary: Boolean? = null,
    val isLoyaltyCard: Boolean? = null,
    val isBusinessOnly: Boolean? = null,
    val isNumberRequired: Boolean? = null,
    val hasExpirationDate: Boolean? = null,
    val numberRequiredStage: String? = null,
    val validationAlgorithm: String? = null,
    val cardNumberValidationRegex: String? = null,
    val defaultItineraryDescription: String? = null,
) {



    /**
     * Returns the invalid_age_range message when the age does not fit the card, else null, and a
     * card missing either bound accepts any age. Example: bounds 26..30 reject exactAge 25, while
     * a span 27..29 without exactAge passes because both ends lie inside.
     */
    fun isAge(
        currentAge: AgeItem = RailSettingsManager.getInstance(AppContext.getContext()).resolveAgeItem()
    ): String? {
        return minimumAge?.let { min ->
            maximumAge?.let { max ->
                when {
                    // an exact age is checked alone; otherwise both bounds of the age span must fit
                    currentAge.exactAge != null -> {
                        if (currentAge.exactAge !in min..max) {
                            return AppContext.getContext().getString(R.string.invalid_age_range)
                        }
                    }
                    currentAge.min !in min..max -> {
                        return AppContext.getContext().getString(R.string.invalid_age_range)
                    }
                    currentAge.max !in min..max -> {
                        return AppContext.getContext().getString(R.string.invalid_age_range)
                    }
                }
                null
            }
        }
    }

    fun isValidDate(): Boolean { //allow one day
        // 86,400,000 ms is 24 hours, so a card that expired less than a day ago still counts as
        // valid, and a card with no expiry always does.
        return (validUntil == null || validUntil!! > (System.currentTimeMillis() - 86400000L))
    }

    fun updateValidUntil(validString: String) {
        // Text that fails to parse sets validUntil to null.
        validUntil = validString.parseDate()?.time
    }

    val validUntilString: String
        get() {
            // Formats in the device's default time zone.
            return validUntil?.let { SimpleDateFormat("dd/MM/yyyy").format(Date(it)) } ?: ""
        }

}
