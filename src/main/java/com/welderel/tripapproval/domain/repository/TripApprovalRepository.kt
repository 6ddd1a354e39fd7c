package com.welderel.tripapproval.domain.repository

/**
 * Source of the trip approval data that TripApprovalViewModel refreshes.
 */
interface TripApprovalRepository {
    fun fetch()
}
