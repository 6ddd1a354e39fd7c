/*
 * Models one fare option from a rail search response and turns it into display values. These are a
 * price converted to the booking currency, a travel class label and a CO2 figure found by matching
 * its ids against the containing Item's standard and first fare lists, and a "valid until" line.
 * It also answers several yes/no questions about discounts and combined fares. Most methods read
 * only the ticket's own fields, but classOfService, getKgOfCO2Emission, isCheapest and
 * getValidUntilString also need the Item the ticket belongs to.
 */
package com.welderel.rail.data.entities.search_results.response

import android.content.Context
import androidx.annotation.Keep
import com.galletix.currency.ConvertedAmount
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.rail.ui.screens.rail_search_results.formatRailDate
import com.welderel.rail.ui.views.formatTime
import com.welderel.rail.ui.views.parseDate

@Keep
data class Ticket(
    val ids: List<String> = emptyList(),
    val availability: Availability? = null,
    val currencyCode: String = "",
    val fareCategory: String = "",
    val fareType: String = "",
    val fareTypeDisclaimer: String = "",
    val price: Double? = null,
    val fullPrice: Double? = null,
    val routeRestriction: String = "",
    val allowedFares: List<String>? = null,
    val bundle: Boolean = false,
    val outwardData: List<OutwardData>? = null,
    val vendor: String? = null,
    val validFrom: Valid? = null,
    val validUntil: Valid? = null,
    val discountCards: List<DiscountCard>? = null,
    val appliedDiscount: AppliedDiscount? = null,
    val fareLegs: List<FareLeg>? = null,
    val combinedFareType: Boolean = false,
    val mixedTravelClass: Boolean = false,
    val permittedOrigins: List<Permitted>? = null,
    val permittedDestinations: List<Permitted>? = null
) {

    /**
     * Uses fullPrice when isOriginal is true and price otherwise, treating null as 0.0, adds the
     * fees and writes the sum with two decimals after the currency symbol. For example, price 12.5
     * with fees 1.0 and a one-character symbol gives that symbol followed by "13.50".
     */
    fun getPrice(
        fees: Double? = null,
        isOriginal: Boolean = false
    ): String {
        val bookingCurrencyService = MainVariantProvider.getMainVariant().bookingCurrencyService
        // The source currency is the ticket's currencyCode, or the booking currency when that code
        // is empty; on any exception the unconverted amount is kept with the ticket's own code.
        val preferredPrice = try {
            bookingCurrencyService.convertToBookingCurrency(
                AppContext.getApplication(),
                if (isOriginal) fullPrice ?: 0.0 else price ?: 0.0,
                currencyCode.ifEmpty { bookingCurrencyService.getBookingCurrency() }
            )
        } catch (e: Exception) {
            ConvertedAmount(
                if (isOriginal) this.fullPrice ?: 0.0 else this.price ?: 0.0,
                currencyCode
            )
        }

        // Fees go through the same conversion and the same fallback as the price.
        val preferredFees = try {
            bookingCurrencyService.convertToBookingCurrency(
                AppContext.getApplication(),
                fees ?: 0.0,
                currencyCode.ifEmpty { bookingCurrencyService.getBookingCurrency() }
            )
        } catch (e: Exception) {
            ConvertedAmount(fees ?: 0.0, currencyCode)
        }
        // Only the converted price's currency decides the symbol, and symbols longer than one
        // character get a separating space.
        val currencySymbol = CurrencyUtils.getSymbol(preferredPrice.currencyCode, false)
        val spaceSymbol = if (currencySymbol.length > 1) " " else ""

        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        val formattedPrice = "%.2f".format(preferredPrice.amount + preferredFees.amount)
        return "$currencySymbol$spaceSymbol$formattedPrice"
    }

    private fun buildValidString(
        label: String,
        value: String?
    ): String {
        return "$label ${value?.let { formatTime(it) }}, ${value.formatRailDate(true)}"
    }

    /**
     * Searches the standard list first, then the first-class list, and returns an empty string
     * when neither holds an option whose ids list equals this ticket's, including order and count.
     */
    fun classOfService(containingItem: Item): String {
        val isFirstClass = containingItem.fares?.travelClass?.standard?.allTicketOptions?.firstOrNull {
            it.ids == ids
        } != null
        return if (isFirstClass) "Standard" else {
            val isFirstClass = containingItem.fares?.travelClass?.first?.allTicketOptions?.firstOrNull {
                it.ids == ids
            } != null
            if (isFirstClass) "First Class" else ""
        }

    }

    /**
     * Joins each leg's fare type with " + ", so legs "Off-Peak" and "Anytime" give "Off-Peak +
     * Anytime"; null legs give "".
     */
    fun getCombinedFareDescription(): String {
        return fareLegs?.map { it.faretype }?.joinToString(" + ") ?: ""
    }

    /**
     * Uses the same lookup order as classOfService and returns the emission figure of the class
     * that holds this ticket, or null when item is null or neither list matches.
     */
    fun getKgOfCO2Emission(item: Item?): Double? {
        val isFirstClass = item?.fares?.travelClass?.standard?.allTicketOptions?.firstOrNull {
            it.ids == ids
        } != null
        return if (isFirstClass) {
            item?.fares?.travelClass?.standard?.kgOfCO2Emission
        } else {
            val isFirstClass = item?.fares?.travelClass?.first?.allTicketOptions?.firstOrNull {
                it.ids == ids
            } != null
            if (isFirstClass) {
                item?.fares?.travelClass?.first?.kgOfCO2Emission
            } else {
                null
            }
        }
    }

    fun getValidUntilString(
        returnTicket: Boolean?,
        item: Item?,
        inward: Boolean?,
        context: Context?
    ): String? {

        // A return ticket and an inward journey share the "return by" label, and without a Context
        // English literals are used.
        val validUntilLabel = if (context != null) {
            when {
                returnTicket == true -> context.getString(R.string.rail_return_by)
                inward == true -> context.getString(R.string.rail_return_by)
                else -> context.getString(R.string.rail_travel_by)
            }
        } else {
            when {
                returnTicket == true ||
                        inward == true -> "Return by"

                else -> "Travel by"
            }
        }
        // returnTicket takes priority over inward; for a return ticket the bundle flag chooses the
        // inward date over the outward one.
        val validUntilValue = when {
            returnTicket == true -> {
                if (bundle) validUntil?.inward else validUntil?.outward
            }

            inward == true -> {
                validUntil?.inward
            }

            else -> {
                validUntil?.outward
            }
        }

        // Returns null unless both dates parse and the validity ends more than 24 hours after
        // departAt, so a difference of exactly 24 hours is not shown.
        val validUntilDate = parseDate(validUntilValue)
        if (validUntilDate != null) {
            val departAtDate = parseDate(item?.departAt)
            if (departAtDate != null) {
                val diff = DateUtils.hoursBetween(departAtDate.time, validUntilDate.time)
                val showValidUntil = diff > 24
                if (showValidUntil) {
                    return buildValidString(validUntilLabel, validUntilValue)
                }
            }
        }
        return null
    }

    /**
     * Null fares make a side compare null with the non-null ids, which is false.
     */
    fun isCheapest(containingItem: Item) =
        containingItem.fares?.travelClass?.standard?.cheapest?.ids == ids || containingItem.fares?.travelClass?.first?.cheapest?.ids == ids


    /**
     * An empty leg list gives a size of 0 and a null list gives null, so both return false.
     */
    fun isCombinedAndSameFares(): Boolean {
        return if (combinedFareType) {
            fareLegs?.map { it.faretype }?.distinct()?.size == 1
        } else false
    }

    fun isCombinedFare(): Boolean {
        return combinedFareType
    }


    fun isComfortClassFare(): Boolean {
        return fareLegs?.firstOrNull { it.comfortClasses?.isNotEmpty() == true } != null
    }

    fun isCorporateDiscount(): Boolean {
        return appliedDiscount != null
    }

    /**
     * Requires at least one discount card and a price strictly below fullPrice; equal prices are
     * not a discount.
     */
    fun isDiscount() = discountCards.orEmpty().isNotEmpty() && price != null && fullPrice != null && price < fullPrice
    fun isIncludedExtras(): Boolean {
        return fareLegs?.firstOrNull { it.includedExtras?.isNotEmpty() == true } != null
    }

    /**
     * Unlike isDiscount, this ignores discountCards and only rules out tickets with an
     * appliedDiscount.
     */
    fun isRailcardDiscount() = isCorporateDiscount().not() && price != null && fullPrice != null && price < fullPrice

    fun isTravelCard(): Boolean {
        // The match is a case-sensitive substring test.
        return fareType.contains("Travelcard")
    }

    /**
     * Compares only price, fareType, routeRestriction and fareCategory, so tickets with different
     * ids or currencies can still match, and null never matches.
     */
    fun matches(ticket: Ticket?): Boolean {
        return if (ticket == null) {
            false
        } else {
            price == ticket.price && fareType == ticket.fareType && routeRestriction == ticket.routeRestriction && fareCategory == ticket.fareCategory

        }
    }

    fun someTicketsNotInFirstClass(): Boolean {
        return mixedTravelClass
    }
}
