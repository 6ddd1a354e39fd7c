/*
 * Describes an error; screen is required, while id, action, subtitle, detail and container default
 * to null.
 */
package com.utils.common.utils.download.happydownload.base.error

import com.utils.common.utils.download.ErrorBeldeZo.ErrorContainer

class ErrorDescriptor(
   val errorId: String? = null,
    val screen: String,
    val action: String? = null,
    val subtitle: String? = null,
    val detail: String? = null,
    val container: ErrorContainer? = null
)
