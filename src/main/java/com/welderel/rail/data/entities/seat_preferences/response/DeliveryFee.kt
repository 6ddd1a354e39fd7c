/*
 * Formats a delivery fee as a price string in the booking currency.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.variants.MainVariantProvider
import java.util.Locale

@Keep
data class DeliveryFee(
    val amount: Double? = null,
    val currencyCode: String? = null
)  {
    /**
     * A missing amount is converted as 0.0. The result has two decimals in the US locale, and a
     * space follows the symbol only when the symbol is longer than one character: an amount of 5
     * with a one-character symbol shows as that symbol followed directly by 5.00.
     */
    val price: String
        get() = MainVariantProvider.getMainVariant().bookingCurrencyService.convertToBookingCurrency(
            AppContext.getApplication(), amount ?: .0, currencyCode
        ).let { (amount, currencyCode) ->
            val currencySymbol = CurrencyUtils.getSymbol(currencyCode, false)
            "$currencySymbol${if (currencySymbol.length > 1) " " else ""}${
                String.format(Locale.US, "%.2f", amount)
            }"
        }
}
