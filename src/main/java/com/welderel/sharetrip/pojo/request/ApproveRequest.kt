/*
 * Holds a mutable list of account ids and a trip id, defaulting to null and 0.
 */
package com.welderel.sharetrip.pojo.request

import com.utils.common.utils.download.LoadedInRuntime

data class ApproveRequest(
        var accountIds: MutableList<Int>? = null,
        var tripId: Int = 0
) : LoadedInRuntime
