/*
 * An Android ViewModel that keeps the given repository and passes each refresh call on to its
 * fetch method.
 */
package com.welderel.tripapproval.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.welderel.tripapproval.domain.repository.TripApprovalRepository

class TripApprovalViewModel(tripApprovalRepository: TripApprovalRepository) : ViewModel() {

    private val repository = tripApprovalRepository

    fun refresh() {
        repository.fetch()
    }
}
