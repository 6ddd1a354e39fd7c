/*
 * Gson target for the modify shopping reply. Every field is nullable with a null default, so keys
 * missing from the JSON stay null, and flowId is read from the x-wm-flowid key.
 */
package flight.flight_modify.data.entities.shopping

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.welderel.car.model.search_response.ResponseMeta
import flight.dorrovik.apigateway.DorroVikSearchResponse

@Keep
data class ModifyShoppingResponse(
    val response: DorroVikSearchResponse? = null,
    val status: Int? = null,
    var responseMeta: ResponseMeta? = null,
    @SerializedName("x-wm-flowid")
    var flowId: String? = null
)
