/*
 * Forwards a trip approval request to the request data source and returns whatever its
 * submitTripApproval returns, unchanged.
 */
package com.welderel.tripapproval.data.usecase

import com.welderel.tripapproval.data.model.request.TripApprovalRequest
import com.welderel.tripapproval.data.repository.TripApprovalRequestDataSource

class TripApprovalRequestUseCase(private val tripApprovalRequestDataSource: TripApprovalRequestDataSource) {
    fun submitTripApprovalRequest(tripApprovalRequest: TripApprovalRequest) =
        tripApprovalRequestDataSource.submitTripApproval(tripApprovalRequest)
}
