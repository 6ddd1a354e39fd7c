/*
 * Carries a response's transaction id, request id and status text, all nullable.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class ResponseMeta(
    var trxId: String?,
    var reqId: String?,
    var status: String?
)
