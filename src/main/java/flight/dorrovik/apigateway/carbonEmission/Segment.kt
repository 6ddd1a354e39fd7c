/*
 * One flight leg sent for the emission lookup. buildCarbonRequest fills it positionally from a
 * search segment, so reordering these parameters changes which value lands in which field.
 */
package flight.dorrovik.apigateway.carbonEmission

import androidx.annotation.Keep
import com.utils.common.utils.download.LoadedInRuntime

@Keep
data class Segment(
    var operatingAirlineCode:String? = null,
    var classOfService:String? = null,
    var departureDate:String? = null,
    var destination:String? = null,
    var equipment:Equipment? = null,
    var flightNumber:String? = null,
    var origin:String? = null,
    var type:String? = null,
    var operatingAirlineName:String? = null
):LoadedInRuntime
