/*
 * Holds the text and visibility flags for a total carbon-emission summary; loadTotalPercentLabel
 * fills the percent label with a loading string from resources.
 */
package flight.dorrovik.ui

import android.content.Context
import com.galletix.cwttogo.R

data class AirCarbonEmissionTotalView(
    var totalAverage: String = "",
    var totalPercentLabel: String = "",
    var totalPercent: String = "",
    var totalAmount: String = "",
    var expandedValues: Boolean = false,
    var showArrow: Boolean = false,
    var showCarbonEmission: Boolean = false
) {
    fun loadTotalPercentLabel(context: Context) {
        totalPercentLabel = context.getString(R.string.co2_loading_flightResults)
    }
}
