/*
 * Enumerates four cabin classes; each constant overrides toString to return a localized label read
 * from string resources through the app-wide context.
 */
package com.welderel.flightmodify

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext

/**
 * Because toString text depends on locale, use name for a stable identifier.
 */
enum class CabinClass {
    /**
     * The coach constant displays with the economy string.
     */
    coach {
        override fun toString(): String {
            return AppContext.getContext().getString(R.string.cabin_class_economy)
        }
    },
    premiumEconomy {
        override fun toString(): String {
            return AppContext.getContext().getString(R.string.cabin_class_premium)
        }
    },
    business {
        override fun toString(): String {
            return AppContext.getContext().getString(R.string.cabin_class_business)
        }
    },
    first {
        override fun toString(): String {
            return AppContext.getContext().getString(R.string.cabin_class_first)
        }
    },
}
