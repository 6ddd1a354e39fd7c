/*
 * Describes a comfort class with optional id, link, prices and included extras, and formats its
 * price as a surcharge string. getPrice fetches the main variant's booking currency service and
 * the application context from static accessors each time it runs.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep
import com.galletix.utils.AppContext
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.variants.MainVariantProvider
import java.util.Locale

@Keep
data class ComfortClass(
    val id: String? = null,

    val href: String? = null,

    val description: String? = null,

    val price: Double? = null,

    val totalPrice: Double? = null,

    val includedExtras: List<IncludedExtra>? = null
) {

    // Price converted from EUR into the booking currency, e.g. "+$ 12.50"; empty when below 0.1
    fun getPrice(): String {
        return if (this.price == null || this.price < 0.1) {
            ""
        } else {
            // This branch runs only for a non-null price of at least 0.1, which is passed with
            // "EUR" as its source currency.
            val converted = MainVariantProvider.getMainVariant().bookingCurrencyService.convert(AppContext.getApplication(), this.price, "EUR")
            // The symbol's length decides spacing: a one-character symbol is joined directly
            // ("+€12.50"), and a longer one such as "kr" gets a space ("+kr 12.50"). Locale.US
            // keeps a dot as the decimal mark.
            val symbol = CurrencyUtils.getSymbol(converted.currencyCode, false)
            "+" + symbol + (if (symbol.length > 1) " " else "") + String.format(Locale.US, "%.2f", converted.amount)
        }
    }
}
