package com.welderel.api

import com.utils.common.utils.download.happydownload.base.DownloadResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each emitted result to the callback only when its data holds userTos; all other results
 * are skipped.
 */
class TosResponseCollector(
    private val callback: (DownloadResult<GPPNDataSource.UserTosResponse>) -> Unit
) : FlowCollector<DownloadResult<GPPNDataSource.UserTosResponse>> {
    override suspend fun emit(value: DownloadResult<GPPNDataSource.UserTosResponse>) {
        // Only hand results that carry terms of service to the callback
        if (value.getData()?.userTos != null) {
            callback.invoke(value)
        }
    }
}
