/*
 * Describes the passenger-age section of a rail search. value holds a string resource id naming
 * the age category, and options turns it into a single display string. When exAge is set, the
 * youth and senior categories use the _ex formats that show an age, and otherwise the plain labels
 * are used.
 */
package com.welderel.newsearch.model

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

data class AgeData(
    override val title: Int = R.string.rail_add_age_range,
    val value: Int = R.string.rail_age_adult_not_atoc,
    private val exAge : Int? = null
) : SearchSection {
    override val label: String
        get() = ""
    override val options: List<String>
        get() {
            // The list always has one element, and any value other than youth or senior yields the
            // adult label.
            return if (exAge != null) listOf(
                when (value) {
                    R.string.rail_age_adult_not_atoc -> AppContext.context.getString(R.string.rail_age_adult_not_atoc)
                    // The age is passed both as plural quantity and as format argument, so exAge
                    // 26 selects the plural form for 26 and inserts 26.
                    R.string.rail_age_youth_not_atoc -> AppContext.context.getString(R.string.rail_age_youth_not_atoc_ex, AppContext.context.resources.getQuantityString(R.plurals.years, exAge ?: 25, exAge ?: 25))
                    R.string.rail_age_senior_not_atoc -> AppContext.context.getString(R.string.rail_age_senior_not_atoc_ex, exAge ?: 60)
                    else -> AppContext.context.getString(R.string.rail_age_adult_not_atoc)
                }
            )
            else listOf(
                when (value) {
                    R.string.rail_age_adult_not_atoc -> AppContext.context.getString(R.string.rail_age_adult_not_atoc)
                    R.string.rail_age_youth_not_atoc -> AppContext.context.getString(R.string.rail_age_youth_not_atoc)
                    R.string.rail_age_senior_not_atoc -> AppContext.context.getString(R.string.rail_age_senior_not_atoc)
                    else -> AppContext.context.getString(R.string.rail_age_adult_not_atoc)
                }
            )
        }
    override val icon: Int
        get() = R.drawable.ic_cake
}
