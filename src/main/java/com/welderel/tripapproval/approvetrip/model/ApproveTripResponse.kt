/*
 * Adds nullable trip data to the shared BaseResponse fields, so callers must handle null.
 */
package com.welderel.tripapproval.approvetrip.model

import com.common.BaseResponse
import com.utils.common.utils.download.LoadedInRuntime

data class ApproveTripResponse(val data: ApproveTripData?) : BaseResponse(), LoadedInRuntime
