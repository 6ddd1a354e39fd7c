/*
 * Trip approval reply holding the status code, a message (empty by default), the data payload and
 * metadata.
 */
package com.welderel.tripapproval.data.model.response

import androidx.annotation.Keep
import com.welderel.car.model.search_response.ResponseMeta

@Keep
data class TripApprovalResponse(
    val statusCode: Int,
    val message: String = "",
    val data: TripApprovalResponseData,
    val responseMeta: ResponseMeta
)
