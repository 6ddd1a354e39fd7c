/*
 * Holds a traveler's email, employee id and Name, all required.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class Traveler(
    val email: String,
    val employeeId: String,
    val name: Name
): LoadedInRuntime
