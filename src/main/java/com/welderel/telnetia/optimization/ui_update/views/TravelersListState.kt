/*
 * Mutable state of the travelers list screen. By default it allows 200 items to view and its
 * status starts as NOT_STARTED. It also holds the card lists, the monitored limit, the selected
 * traveler and the loading and error flags.
 */
package com.welderel.telnetia.optimization.ui_update.views

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.telnetia.model.Arrangee

data class TravelersListState(
    var maxItemsToView: Int = 200,
    var totalCount: Int = 0,
    var maxMonitoredItems: Int? = null,
    var cardItems: List<TravelerCardItem>? = null,
    var fullCardItemsDefault: ArrayList<TravelerCardItem>? = null,
    var status: ReactiveResponseWrapper.STATUS = ReactiveResponseWrapper.STATUS.NOT_STARTED,
    var selectedTraveler: Arrangee? = null,
    var isLoadingNow: Boolean = false,
    var hasError: Boolean = false
)
