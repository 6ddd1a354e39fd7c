/*
 * Request body for carbon estimates, made of the cabin class, routes and traveler details, each
 * optional and mutable.
 */
package flight.dorrovik.apigateway.carbonEmission

import androidx.annotation.Keep

import com.utils.common.utils.download.LoadedInRuntime

import flight.dorrovik.apigateway.ExtTravelerInfo

@Keep
data class AirCarbonEmissionRequest(
    var cabinClass: String? = null,
    var routes: ArrayList<Route>? = null,
    var travelerInfo: ExtTravelerInfo? = null,
) : LoadedInRuntime
