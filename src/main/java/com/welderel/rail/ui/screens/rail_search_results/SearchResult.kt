/*
 * Immutable state for the rail search results screen, holding outward and inward journey items,
 * the loading, not-found and inward-search flags, and an optional error; the defaults describe an
 * empty, idle result.
 */
package com.welderel.rail.ui.screens.rail_search_results

import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor

data class SearchResult(
    val outwardJourneysItems: List<Any> = listOf(),
    val inwardJourneyItems: List<Any> = listOf(),
    val loading:Boolean=false,
    val isNotFound:Boolean=false,
    val inwardSearch:Boolean=false,
    val errorDescriptor: ErrorDescriptor?=null
)
