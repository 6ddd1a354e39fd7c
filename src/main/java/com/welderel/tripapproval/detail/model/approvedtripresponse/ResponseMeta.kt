/*
 * Request and transaction ids plus a status, carried by BaseResponse.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import androidx.annotation.Keep

@Keep
data class ResponseMeta(
    val trxId: String? = null,
    val reqId: String? = null,
    val status: String? = null,
)
