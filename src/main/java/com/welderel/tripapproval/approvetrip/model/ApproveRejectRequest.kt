/*
 * A mutable request body that carries a decision and its remarks.
 */
package com.welderel.tripapproval.approvetrip.model

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class ApproveRejectRequest(var decision: String, var remarks: String)
