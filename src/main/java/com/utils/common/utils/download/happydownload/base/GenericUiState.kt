/*
 * Screen state: an optional result, loading and error flags, and optional error details.
 */
package com.utils.common.utils.download.happydownload.base

import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor

data class GenericUiState<T>(
    var result: T? = null,
    val loading: Boolean = false,
    val error: Boolean = false,
    val errorDescriptor: ErrorDescriptor? = null
)
