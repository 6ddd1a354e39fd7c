/*
 * Lets the screen discard stored trip approval data by clearing the injected TripApprovalStore on
 * refresh.
 */
package com.welderel.tripapproval.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.welderel.tripapproval.domain.repository.TripApprovalStore

class TripApprovalRepositoryViewModel(
    private val tripApprovalRepository: TripApprovalStore,
) :
    ViewModel() {
    fun refreshTripApproval() {
        tripApprovalRepository.clear()
    }
}
