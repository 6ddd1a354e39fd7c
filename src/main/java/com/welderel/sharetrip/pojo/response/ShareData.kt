/*
 * Wraps a nullable Rejected under rejected, null by default.
 */
package com.welderel.sharetrip.pojo.response

import com.utils.common.utils.download.LoadedInRuntime

data class ShareData(
    var rejected: Rejected? = null
) : LoadedInRuntime
