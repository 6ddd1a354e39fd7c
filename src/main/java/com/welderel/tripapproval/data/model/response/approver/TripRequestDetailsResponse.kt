/*
 * Trip request details reply extending BaseResponse; data may be null, so check it before reading
 * segments.
 */
package com.welderel.tripapproval.data.model.response.approver

import androidx.annotation.Keep
import com.common.BaseResponse
import com.welderel.car.model.search_response.ResponseMeta

@Keep
data class TripRequestDetailsResponse(
    val data: TripRequestDetailsData?,
    val responseMeta: ResponseMeta
) : BaseResponse()
