/*
 * Holds sharing options: a comment, email addresses, names, app and email flags, and a trip id,
 * each nullable and defaulting to null.
 */
package com.welderel.sharetrip.pojo.request

import com.utils.common.utils.download.LoadedInRuntime

data class ShareRequest(
        var comment: String? = null,
        var emails: List<String>? = null,
        var shareViaApp: Boolean? = null,
        var shareViaEmail: Boolean? = null,
        var names: List<String>? = null,
        var tripId: Int? = null
) : LoadedInRuntime
