/*
 * Fills Android views and builds a summary model from carbon-emission data looked up per flight in
 * an `AirCarbonEmissionResponse`. Each binder follows the same pattern: while `loading` is set it
 * shows a loading string, and otherwise it calls `findCarbonInfo` for one direction and shows the
 * views only when `isOkToShowData()` returns true. `buildEmissionSummary` adds the outbound and
 * inbound figures and compares them with the route averages to produce an
 * `AirCarbonEmissionTotalView`. Every kilogram value is formatted by the one shared
 * `thousandsFormat` instance.
 */
package flight.dorrovik.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galletix.cwttogo.R
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionResponse
import flight.dorrovik.apigateway.carbonEmission.CarbonInfo
import flight.dorrovik.apigateway.carbonEmission.findCarbonInfo
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Groups digits in threes, so 1234567 formats as "1,234,567"; the separator character comes from
 * the default locale. `DecimalFormat` is not synchronized, so this shared instance should be used
 * from one thread.
 */
private val thousandsFormat: DecimalFormat = DecimalFormat("#,###,###")

object CarbonEmissionViews {
    @JvmStatic
    fun getDecimalFormat(): DecimalFormat = thousandsFormat

    @JvmStatic
    fun bindEmissionView(info: CarbonInfo?, constraint: View, txtLabel: TextView, txtValue: TextView) {
        // The if-expression yields the visibility, and the texts are written only in the branch
        // that shows the container.
        constraint.visibility = if (info?.isOkToShowData() == true) {
            txtLabel.text = constraint.context.getString(R.string.co2_Emissions_Estimate)
            val formattedKg = thousandsFormat.format(info.kgOfCO2Emission)
            txtValue.text = constraint.context.getString(R.string.co2_Emission_value, formattedKg)
            View.VISIBLE
        } else View.GONE
    }

    @JvmStatic
    fun bindCarbonView(loading: Boolean, txtViewCarbon: TextView, imgViewCarbon: ImageView, carbonEmissionResponse: AirCarbonEmissionResponse?, packageWrapper: DorroVikFlightPackageWrapper) {
        val ctx = txtViewCarbon.context
        if (loading) {
            imgViewCarbon.visibility = View.VISIBLE
            txtViewCarbon.visibility = View.VISIBLE
            txtViewCarbon.text = ctx.getString(R.string.co2_loading_flightResults)
        } else {
            // `findCarbonInfo` is called on a nullable receiver, so a null response reaches it and
            // is handled there.
            val carbonInfo = carbonEmissionResponse.findCarbonInfo(packageWrapper.isOutBoundFlight, packageWrapper.flight)
            if (carbonInfo?.isOkToShowData() == true) {
                txtViewCarbon.text = carbonInfo.carbonEstimationText
                imgViewCarbon.visibility = View.VISIBLE
                txtViewCarbon.visibility = View.VISIBLE
            } else {
                imgViewCarbon.visibility = View.GONE
                txtViewCarbon.visibility = View.GONE
            }
        }
    }

    @JvmStatic
    fun bindEmissionText(loading: Boolean, textViewEmission: TextView, viewGroup: ViewGroup, inBound: Boolean, selectedFlight: DorroVikFlight?, carbonEmissionResponse: AirCarbonEmissionResponse?) {
        val ctx = viewGroup.context
        // The early return shows the container with the loading text and skips the lookup, because
        // the response may not be ready yet.
        if (loading) {
            textViewEmission.text = ctx.getString(R.string.co2_loading_flightResults)
            viewGroup.visibility = View.VISIBLE
            return
        }
        // `buildEmissionSummary` passes true for this flag when it looks up the outbound flight
        // and false for the inbound one.
        val carbonInfo = carbonEmissionResponse.findCarbonInfo(inBound, selectedFlight)
        if (carbonInfo?.isOkToShowData() == true) {
            val formattedKg = thousandsFormat.format(carbonInfo.kgOfCO2Emission)
            textViewEmission.text = ctx.getString(R.string.co2_Emission_value, formattedKg)
            viewGroup.visibility = View.VISIBLE
        } else viewGroup.visibility = View.GONE
    }

    // Returns a hidden view model (`showCarbonEmission = false`) unless the outbound flight has
    // showable data and a non-zero average is known.
    @JvmStatic
    fun buildEmissionSummary(context: Context, selectedOutBoundFlight: DorroVikFlight?, selectedInBoundFlight: DorroVikFlight?, carbonEmissionResponse: AirCarbonEmissionResponse?): AirCarbonEmissionTotalView {
        var totalPercent: Int?
        var avgCarbonEm: Int? = null
        var carbonEm: Int?
        val carbonOutBoundInfo = carbonEmissionResponse.findCarbonInfo(true, selectedOutBoundFlight)
        val totalPerCarbonEm = context.getString(R.string.co2_Emissions_Estimate)
        var responseTotalView = AirCarbonEmissionTotalView(showCarbonEmission = false)
        return if (carbonOutBoundInfo?.isOkToShowData() == true) {
            // For a one-way trip, the flight's own emission is compared with the average of the
            // first route only.
            if (selectedInBoundFlight == null) {
                totalPercent = carbonOutBoundInfo.percentage
                carbonEm = carbonOutBoundInfo.kgOfCO2Emission
                avgCarbonEm = carbonEmissionResponse?.routes?.get(0)?.searchOptions?.averageKgOfCO2Emission
            } else {
                val carbonInBoundInfo = carbonEmissionResponse.findCarbonInfo(false, selectedInBoundFlight)
                if (carbonInBoundInfo?.isOkToShowData() == true) {
                    // For a round trip, a missing inbound kilogram value counts as 0, but a
                    // missing outbound value makes the whole total null.
                    carbonEm = if (carbonOutBoundInfo.kgOfCO2Emission != null) {
                        carbonOutBoundInfo.kgOfCO2Emission!! + (carbonInBoundInfo.kgOfCO2Emission ?: 0)
                    } else null
                    // The inbound average comes from the second route. When it is missing it adds
                    // 0, so the sum can understate the average.
                    avgCarbonEm = (carbonEmissionResponse?.routes?.get(0)?.searchOptions?.averageKgOfCO2Emission)?.plus(
                        carbonEmissionResponse!!.routes!![1].searchOptions?.averageKgOfCO2Emission ?: 0
                    )
                } else {
                    carbonEm = null
                    avgCarbonEm = null
                }
                // The round-trip percentage is always derived below from the summed values,
                // because there is no single percentage from the response.
                totalPercent = null
            }
            // This guard prevents a division by zero and a null total. If it fails, the result
            // stays hidden whatever percentage is set afterwards.
            if (avgCarbonEm != null && avgCarbonEm != 0 && carbonEm != null) {
                // The percentage is recomputed even for one-way trips and overwrites the
                // response's value. Example: 450 kg against an average of 500 gives 90.
                totalPercent = (carbonEm.toDouble() / avgCarbonEm * 100).roundToInt()
                val formattedAvgEm = thousandsFormat.format(avgCarbonEm)
                val avgPerCarbonEm = context.getString(R.string.co2_Emission_value, formattedAvgEm)
                val formattedEm = thousandsFormat.format(carbonEm)
                responseTotalView = AirCarbonEmissionTotalView(totalAverage = avgPerCarbonEm, totalPercentLabel = totalPerCarbonEm, totalAmount = context.getString(R.string.co2_Emission_value, formattedEm), expandedValues = false, showArrow = true, showCarbonEmission = true)
            } else {
                responseTotalView = AirCarbonEmissionTotalView(showCarbonEmission = false)
            }
            // The text states the distance from 100. For example, 90 becomes "10%" in `co2_LESS`,
            // 112 becomes "12%" in `co2_MORE`, and exactly 100 uses `co2_EQUAL`.
            if (totalPercent != null) {
                responseTotalView.totalPercent = if (totalPercent > 100) {
                    context.getString(R.string.co2_MORE, "${totalPercent - 100}%")
                }
                else if (totalPercent < 100) {
                    context.getString(R.string.co2_LESS, "${100 - totalPercent}%")
                } else {
                    context.getString(R.string.co2_EQUAL)
                }
            } else responseTotalView = AirCarbonEmissionTotalView(showCarbonEmission = false)
            // Some paths write `totalPercent` onto a model with `showCarbonEmission = false`. The
            // returned model still stays hidden.
            responseTotalView
        } else responseTotalView
    }
}
