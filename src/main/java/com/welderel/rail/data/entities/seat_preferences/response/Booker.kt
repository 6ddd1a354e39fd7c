/*
 * Holds the booker's personal, contact and document data and derives display values from it. Check
 * methods test whether fields are present, masked methods hide sensitive values, and phone methods
 * split phoneNumber at its first "-" into a number and a code.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import android.content.Context
import android.telephony.PhoneNumberUtils

import androidx.annotation.Keep

import com.utils.common.utils.variants.MainVariantProvider

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

@Keep
data class Booker(
    val id: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: String? = null,
    val phoneNumber: String? = null,
    val phoneCountry: String? = null,
    val documentType: String? = null,
    val documentIdentifier: String? = null,
    val documentNumber: String? = null,
    val documentExpDate: String? = null,
    val nationality: Option? = null,
    val issuingCountry: Option? = null,
    val gender: Option? = null
) {
    fun checkDateOfBirth() = dateOfBirth != null && dateOfBirth.isNotEmpty()

    fun checkDocumentNumber() = documentNumber != null && documentNumber.isNotEmpty()

    /**
     * A number must be longer than five characters to count as present, and phoneNumberFormatted
     * relies on this check.
     */
    fun checkPhoneNumber() = phoneNumber != null && phoneNumber.isNotEmpty() && phoneNumber.length > 5

    /**
     * The mask has a fixed length, so it never reveals the length of the date.
     */
    fun maskedDateOfBirth() = if (dateOfBirth.isNullOrEmpty()) {
        ""
    } else {
        "**********"
    }

    fun maskedDocumentNumber(): String {
        if (documentNumber.isNullOrEmpty()) {
            return ""
        }

        // Values of one or two characters are returned unmasked, so "12" stays "12".
        if (documentNumber.length < 3) {
            return documentNumber
        }

        val start = 0
        val end = documentNumber.length - 2

        val documentSb = StringBuilder()

        // Stars replace all but the last two characters: "AB12345" gives five stars, then "45".
        for (i in start until end) {
            documentSb.append("*")
        }

        documentSb.append(documentNumber[documentNumber.length - 2])
        documentSb.append(documentNumber[documentNumber.length - 1])

        return documentSb.toString()
    }

    // Falls back to the dialing code of the phone country when the number carries no "-" separated part
    fun obtainPhoneCode(ctx: Context): Any? = if (phoneNumber != null && phoneNumber.contains("-")) {
        // "600123-34" gives the String "34", while the fallback gives the region's Int dialing
        // code, which is why the return type is Any?.
        phoneNumber.substringAfter("-")
    } else {
        PhoneNumberUtil.createInstance(ctx)?.getCountryCodeForRegion(obtainPhoneCountry())
    }

    /**
     * A null phoneCountry falls back to the booking currency's country code, its first two letters.
     */
    fun obtainPhoneCountry(): String =
        phoneCountry ?: MainVariantProvider.getMainVariant().getBookingCurrencyService().resolveBookingCurrency().take(2)

    /**
     * Takes the part before the first "-", so "600123-34" gives "600123"; obtainPhoneCode returns
     * the other part.
     */
    fun obtainPhoneNumber() = if (phoneNumber.isNullOrEmpty()) {
        ""
    } else {
        if (phoneNumber.contains("-")) {
            phoneNumber.substringBefore("-")
        } else {
            phoneNumber
        }
    }

    /**
     * Adds "+" when it is missing; numbers that fail checkPhoneNumber are returned unchanged and
     * may be null.
     */
    fun phoneNumberFormatted() = if (checkPhoneNumber()) {
        val phoneNumberApplied = if (phoneNumber?.startsWith("+") == true) {
            phoneNumber
        } else {
            "+$phoneNumber"
        }
        PhoneNumberUtils.formatNumber(phoneNumberApplied, obtainPhoneCountry())
    } else {
        phoneNumber
    }
}
