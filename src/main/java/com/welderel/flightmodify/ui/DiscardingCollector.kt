/*
 * Flow collector that accepts every response wrapper and drops it, so a request runs only for its
 * side effects.
 */
package com.welderel.flightmodify.ui

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import kotlinx.coroutines.flow.FlowCollector

internal object DiscardingCollector : FlowCollector<ReactiveResponseWrapper<*>> {
    override suspend fun emit(value: ReactiveResponseWrapper<*>) = Unit
}
