/*
 * A route in the emission request, filled by buildCarbonRequest with origin, destination and
 * flights.
 */
package flight.dorrovik.apigateway.carbonEmission

import androidx.annotation.Keep
import com.utils.common.utils.download.LoadedInRuntime

@Keep
data class Route(
    var origin:String?= null,
    var destination:String?=null,
    var flights:ArrayList<Flight>?=null):LoadedInRuntime
