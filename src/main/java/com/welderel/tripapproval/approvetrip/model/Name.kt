/*
 * Person name held as non-null first, last and prefix strings.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class Name(
    val first: String,
    val last: String,
    val prefix: String
) : LoadedInRuntime
