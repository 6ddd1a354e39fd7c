/*
 * Pairs an email with a num value; both default to null.
 */
package com.welderel.sharetrip.pojo.response

import com.utils.common.utils.download.LoadedInRuntime

data class MultiAccount(
    var email: String? = null,
    var num: Int? = null
) : LoadedInRuntime
