package flight.dorrovik.apigateway.airhub

import androidx.annotation.Keep

import beldezo.BookingFormOfPayment

import com.common.ResponseMeta
import com.google.gson.annotations.SerializedName
import com.utils.common.request.json.networkobj.BaseJsonResponse

/**
 * Response holding the form of payment, flow id and response meta.
 * **/

@Keep
data class AirHubFOPResponse(
    val formOfPayment: BookingFormOfPayment,
    @SerializedName("x-wm-flowid")
    val flowId: String? = null,
    val responseMeta: ResponseMeta? = null
) : BaseJsonResponse()
