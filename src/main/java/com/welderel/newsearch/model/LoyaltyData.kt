/*
 * Describes the rail or loyalty card section of a rail search. options lists the value text of
 * each nested LoyaltyData in valueList and is null when valueList is null. The label and the
 * default value read the same search prompt.
 */
package com.welderel.newsearch.model

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

data class LoyaltyData(
    override val title: Int = R.string.rail_add_a_rail_or_loyalty_card,
    val value: String = AppContext.context.getString(R.string.search_for_a_rail_or_loyalty_card),
    val valueList: List<LoyaltyData>? = null,
    val isSelected: Boolean = false,
    val ref: String = "",
    val number: String = "0"
) : SearchSection {
    override val label: String
        get() = AppContext.context.getString(R.string.search_for_a_rail_or_loyalty_card)

    override val options: List<String>?
        get() = this.valueList?.map { it.value }
    override val icon: Int
        get() = R.drawable.ic_loyalty_rail
}
