/*
 * One trip transaction under approval: its segments, approvals, authorization and notification,
 * identified by transactionGuid, with create and update times kept as strings.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class ApproveTripData(
    val dorroVikSegment: DorroVikSegment,
    val approvals: List<Approval>,
    val authorizationInfo: AuthorizationInfo,
    val carBookingSegment: CarBookingSegment,
    val createDateTime: String,
    val hotelBookingSegment: HotelBookingSegment,
    val notification: Notification,
    val transactionGuid: String,
    val updateDateTime: String
) : LoadedInRuntime
