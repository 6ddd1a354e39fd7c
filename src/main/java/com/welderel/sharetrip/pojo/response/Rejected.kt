/*
 * Groups the MultiAccount and NotFound lists; the lists and their entries may be null.
 */
package com.welderel.sharetrip.pojo.response

import com.utils.common.utils.download.LoadedInRuntime

data class Rejected(
    var multiAccounts: List<MultiAccount?>? = null,
    var notFound: List<NotFound?>? = null
) : LoadedInRuntime
