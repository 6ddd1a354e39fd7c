/*
 * Holds one purchasable extra with its unit price and a changeable selected quantity.
 * priceTimesSelectedQuantity gives the total cost, and getFormattedPrice converts that total to
 * the booking currency and formats it.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.rail.data.entities.seat_selection.respone.Price
import java.util.Locale

@Keep
data class Extra(
    val availableQuantity: Int,
    val extraType: SeatSelection,
    val fareLegIds: List<String> = emptyList(),
    val farePassengerIds: List<String> = emptyList(),
    val id: String = "",
    val legs: List<String> = emptyList(),
    val price: Price,
    var selectedQuantity: Int,
    val sectionId: String? = null,
) {
    // A non-positive quantity is priced as a single item
    val priceTimesSelectedQuantity get() = price.amount * if (selectedQuantity > 0) selectedQuantity else 1
    /**
     * Formats the same way as DeliveryFee.price. For example, a unit price of 4.5 with quantity 3
     * gives 13.5 before conversion, which shows as 13.50 if the conversion leaves it unchanged.
     */
    fun getFormattedPrice() = MainVariantProvider.getMainVariant().bookingCurrencyService.convertToBookingCurrency(
        AppContext.getApplication(), priceTimesSelectedQuantity,
        price.currencyCode
    ).let { (amount, currencyCode) ->
        val currencySymbol = CurrencyUtils.getSymbol(currencyCode, false)
        "$currencySymbol${if (currencySymbol.length > 1) " " else ""}${
            String.format(
                Locale.US,
                "%.2f",
                amount
            )
        }"
    }
}
