/*
 * Derives the text, color and visibility of an offer's policy, rate and vendor badges from its
 * lowercased preference fields. Label strings are read from resources once, when the object is
 * built. Each public getter then maps one source value through the shared colorFor and
 * visibilityFor tables, so a badge's label, color and visibility follow the same input.
 */
package com.welderel.car.logic

import android.content.Context
import android.view.View
import com.galletix.cwttogo.R
import com.welderel.car.logic.api.CarPreSearchFetcher
import com.welderel.car.model.search_response.CarOffer

/**
 * This is a helper class containing the logic of which label to show for a given offer. On top of
 * the business logic, it contains all the resources and color fetching needed.
 */
internal class CarOfferLabels(private val offer: CarOffer, private val context: Context) {
    private val discountedLabel = context.getString(R.string.discounted_rate)
    private val inPolicyLabel =
        context.getString(R.string.in_policy).uppercase()
    private val outOfPolicyLabel =
        context.getString(R.string.out_of_policy).uppercase()
    /**
     * Uses the unit name from the shared pre-search cache, or the generic company string if
     * nothing is cached yet. The text is fixed when this object is built, so it depends on whether
     * a pre-search response had already arrived.
     */
    private val companyPreferredLabel =
        context.getString(R.string.company_preferred_template)
            .format(CarPreSearchFetcher.getCachedResponse()?.unitDisplayName ?: context.getString(
                R.string.company))
    private val vendorOutOfPolicyLabel =
        context.getString(R.string.out_of_policy).uppercase()

    private val category = offer.preferences?.category?.lowercase()
    /**
     * Keeps the lowercased vendor only when it equals "preferred", so "PREFERRED" also matches.
     * Null, empty or any other vendor value becomes null, and vendorLabel then returns an empty
     * string.
     */
    private val preferredVendor = if (offer.preferences?.vendor.isNullOrEmpty()) {
        null
    } else {
        if (offer.preferences?.vendor?.lowercase() == "preferred") {
            offer.preferences.vendor?.lowercase()
        } else {
            null
        }
    }

    private var rateType: String? = null


    /**
     * Both highlighted values share one color, while null and every other value fall to the
     * neutral color.
     */
    private fun colorFor(text: String?): Int = when (text) {
        "preferred" -> context.getColor(R.color.wac05)
        "discounted" -> context.getColor(R.color.wac05)
        else -> context.getColor(R.color.wwc03)
    }

    private fun visibilityFor(text: String?): Int = when (text) {
        "preferred" -> View.VISIBLE
        "discounted" -> View.VISIBLE
        "non_preferred" -> View.VISIBLE
        else -> View.GONE
    }

    /**
     * A null or unrecognised category gives an empty string rather than null.
     */
    fun policyLabel(): String? = when (category) {
        "preferred" -> inPolicyLabel
        "non_preferred" -> outOfPolicyLabel
        else -> ""
    }

    fun policyColor(): Int = colorFor(category)

    /**
     * Uses a substring match, so a rate type such as "discounted_x" shows the label, while
     * discountColor and rateVisibility need the exact value "discounted".
     */
    fun discountLabel(): String =
        if (rateType?.contains("discounted") == true) discountedLabel else ""

    fun discountColor(): Int = colorFor(rateType)

    fun vendorLabel(): String = when (preferredVendor) {
        "preferred" -> companyPreferredLabel
        "non_preferred" -> vendorOutOfPolicyLabel
        else -> ""
    }

    fun vendorColor(): Int = colorFor(preferredVendor)

    fun categoryVisibility(): Int = visibilityFor(category)

    fun rateVisibility(): Int = visibilityFor(rateType)

    fun vendorVisibility(): Int = visibilityFor(preferredVendor)

}
