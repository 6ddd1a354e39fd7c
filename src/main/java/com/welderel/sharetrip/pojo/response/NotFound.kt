/*
 * Holds a single nullable email, which is null when not supplied.
 */
package com.welderel.sharetrip.pojo.response

import com.utils.common.utils.download.LoadedInRuntime

data class NotFound(
    var email: String? = null
) : LoadedInRuntime
