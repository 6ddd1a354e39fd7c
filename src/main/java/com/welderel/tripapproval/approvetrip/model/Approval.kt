/*
 * An immutable record of one approver's status, remarks and notification history, with all dates
 * kept as unparsed strings.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class Approval(
    val approverGuid: String,
    val firstNotificationDateTime: String,
    val lastNotificationDate: String,
    val notificationCount: Int,
    val remarks: String,
    val responseDate: String,
    val status: String
) : LoadedInRuntime
