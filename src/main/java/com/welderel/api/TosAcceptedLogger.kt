/*
 * Collects acceptance-update results and logs each one at debug level, under the same tag the
 * repository uses, when debug logging is enabled.
 */
package com.welderel.api

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

object TosAcceptedLogger : FlowCollector<DownloadResult<Void>> {
    override suspend fun emit(value: DownloadResult<Void>) {
        if (AppLog.isDebugEnabled()) AppLog.debug(
            "@@@",
            "markTosAccepted() $value (GPPNRepository.kt:43)"
        )
    }
}
