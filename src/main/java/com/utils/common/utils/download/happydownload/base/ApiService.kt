package com.utils.common.utils.download.happydownload.base

import com.utils.common.utils.log.AppLog

/**
 * The service that the happydownload remote sources are given; its tag names their log lines.
 */
open class ApiService {
    open val tag: String? = TAG

    companion object {
        const val TAG = "ApiService"
        val tag: String = TAG

        fun logResponse(name: String?, json: String?) {
            AppLog.debug(TAG, "$name Response $json")
        }
    }
}
