/*
 * Wraps one enabled flag; equality compares only that boolean.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class Notification(
    val enabled: Boolean
) : LoadedInRuntime
