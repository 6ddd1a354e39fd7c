/*
 * Pairs a flight id with its list of segments; both may be null.
 */
package flight.dorrovik.apigateway.carbonEmission

import androidx.annotation.Keep

import com.utils.common.utils.download.LoadedInRuntime

@Keep
data class Flight
    (
    var flightId: String? = null,
    var segments: List<Segment>? = null


    ) : LoadedInRuntime
