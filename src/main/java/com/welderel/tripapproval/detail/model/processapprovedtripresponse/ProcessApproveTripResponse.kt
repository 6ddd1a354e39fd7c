/*
 * A bare instance starts with status code 100, an empty message, and null data and meta.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class ProcessApproveTripResponse(
    var statusCode: Int? = 100,
    var message: String? = "",
    var data: List<Data>? = null,
    var responseMeta: ResponseMeta? = null
    )
