/*
 * Holds the card brand vendors parsed from the brands JSON.
 */
package beldezo.creditcard.model

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class NewFopBrands(
    val cardBrandVendors: ArrayList<CardBrandVendor>
)
