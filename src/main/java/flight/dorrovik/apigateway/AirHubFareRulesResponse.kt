/*
 * Response holding fare rules keyed by string, plus response metadata; either may be null.
 */
package flight.dorrovik.apigateway

import androidx.annotation.Keep
import com.common.BaseResponse
import java.util.HashMap

@Keep
data class AirHubFareRulesResponse(
    val map: HashMap<String, FareRules>?,
    val responseMeta: BaseResponse?
)
