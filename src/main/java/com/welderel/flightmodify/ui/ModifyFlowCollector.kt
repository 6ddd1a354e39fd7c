/*
 * Folds each penalties-response emission into one shared view state and posts that same object
 * again. The missing-ticket flag and error popup are derived through the view model.
 */
package com.welderel.flightmodify.ui

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.flightmodify.data.entities.ModifyResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ModifyFlowCollector(private val state: ModifyFlightFareRulesView?, private val model: ModifyInTripViewModel): FlowCollector<ReactiveResponseWrapper<*>> {
    override suspend fun emit(value: ReactiveResponseWrapper<*>) {
        // A null state means the view model's LiveData held no value when collection began, so
        // every emission is dropped without posting.
        state?.apply {
            noTicketNumbers = model.hasEmptyTicketNumber(value.value as ModifyResponse?)
            reactiveResponseWrapper = value
            errorPopup = model.buildErrorPopup(value.value as ModifyResponse?, value.failure)
            model.viewState.postValue(state)
        }
    }

}
