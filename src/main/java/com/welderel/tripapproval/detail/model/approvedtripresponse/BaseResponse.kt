/*
 * This is the top-level response wrapper. Only data is a var, so the payload can be replaced after
 * parsing.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import androidx.annotation.Keep

@Keep
data class BaseResponse(
    val statusCode: Int?= null,
    val message: String?= null,
    var data: Data?= null,
    val responseMeta: ResponseMeta?= null
)
