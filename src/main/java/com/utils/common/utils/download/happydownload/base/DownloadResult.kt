package com.utils.common.utils.download.happydownload.base

import com.utils.common.utils.download.ErrorBeldeZo.ErrorContainer

/**
 * Only KeyedResult fills tag, message and errorContainer; ValuedResult sets payload alone,
 * EmptyResult sets nothing.
 */
sealed class DownloadResult(
    val payload: Any? = null,
    val tag: String? = null,
    val message: String? = null,
    val errorContainer: ErrorContainer? = null
) {
    /**
     * tag comes first here, unlike the base constructor, and is reordered when passed up.
     */
    class KeyedResult(
        tag: String?,
        payload: Any? = null,
        message: String? = null,
        errorContainer: ErrorContainer? = null
    ) : DownloadResult(payload, tag, message, errorContainer)

    class ValuedResult(payload: Any?) : DownloadResult(payload)
    class EmptyResult : DownloadResult()
}
