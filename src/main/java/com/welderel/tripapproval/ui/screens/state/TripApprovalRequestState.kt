/*
 * Represents a trip approval request as in progress, failed with a message, or succeeded with a
 * GUID.
 */
package com.welderel.tripapproval.ui.screens.state

import androidx.annotation.Keep
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor

@Keep
sealed class TripApprovalRequestState {

    object OnRequest : TripApprovalRequestState()

    /**
     * The properties are private, so outside code can't read them directly, though equality still
     * compares them.
     */
    data class OnErrorRequest(private val errorMessage: String, private val errorDescriptor: ErrorDescriptor?) : TripApprovalRequestState()
    data class OnSuccessRequest(private val transactionGUID: String) : TripApprovalRequestState()

}
