/*
 * One card brand vendor; its pattern is optional and defaults to null.
 */
package beldezo.creditcard.model

import androidx.annotation.Keep

@Keep
data class CardBrandVendor(
    val value: String,
    val label: String,
    val pattern: String? = null
)
