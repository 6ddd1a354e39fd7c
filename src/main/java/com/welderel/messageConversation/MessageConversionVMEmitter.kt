package com.welderel.messageConversation

import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import kotlinx.coroutines.flow.FlowCollector

/**
 * A stateless singleton, so one instance serves every collection.
 */
internal object MessageConversionVMEmitter : FlowCollector<ReactiveResponseWrapper<*>> {
    override suspend fun emit(value: ReactiveResponseWrapper<*>) {
        // Responses are not handled; collecting only drives the request
    }
}
