/*
 * Sealed result with three shapes: a keyed result with a tag plus optional payload, message and
 * error container; a payload-only result; and an empty result whose fields are all null.
 */
package com.utils.common.utils.download.happydownload.base

import com.utils.common.utils.download.ErrorBeldeZo.ErrorContainer

sealed class DownloadResult<T>(
    val payload: T? = null,
    val tag: String? = null,
    val message: String? = null,
    val errorContainer: ErrorContainer? = null
) {
    class KeyedResult<T>(
        tag: String?,
        payload: T? = null,
        message: String? = null,
        errorContainer: ErrorContainer? = null
    ) : DownloadResult<T>(payload, tag, message, errorContainer)

    class ValuedResult<T>(payload: T?) : DownloadResult<T>(payload)
    class EmptyResult<T> : DownloadResult<T>()
}
