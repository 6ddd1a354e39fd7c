/*
 * Runs terms-of-service requests for a user in fire-and-forget GlobalScope coroutines, so callers
 * get no job to cancel or await. getTOS collects the data source's flow into TosResponseCollector,
 * which forwards results to the callback. markTosAccepted always sends acceptance as true and
 * collects the result into TosAcceptedLogger. Exceptions from either flow are caught and logged
 * only when debug logging is on.
 */
package com.welderel.api

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.log.AppLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A repository for the user's terms of service.
 * Uses [GPPNDataSource] to fetch data.
 */
class GPPNRepository(
    private val remoteDataSource: GPPNDataSource
) {
    fun getTOS(uid: String, callback: (DownloadResult<GPPNDataSource.UserTosResponse>) -> Unit) {
        GlobalScope.launch {
            try {
                // The callback runs in a GlobalScope coroutine on the default dispatcher, not the
                // main thread, and is not called for results emitted after the flow throws.
                remoteDataSource.getTermsOfService(uid).collect(TosResponseCollector(callback))
            } catch (e: Exception) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.error(
                        "@@@",
                        "getTOS() Exception: $e (GPPNRepository.kt:30)"
                    )
                    e.printStackTrace()
                }
            }
        }
    }

    fun markTosAccepted(uid: String, tosType: String) {
        GlobalScope.launch {
            try {
                remoteDataSource.updateTermsOfServiceAcceptance(
                    uid, tosType, true
                ).collect(TosAcceptedLogger)
            } catch (e: Exception) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.error(
                        "@@@",
                        "markTosAccepted() Exception: $e (GPPNRepository.kt:49)"
                    )
                    e.printStackTrace()
                }
            }
        }
    }
}
