/*
 * Response body that adds a nullable ShareData under data to BaseResponse.
 */
package com.welderel.sharetrip.pojo.response

import com.common.BaseResponse
import com.utils.common.utils.download.LoadedInRuntime

data class ShareResponse(
    var data: ShareData? = null
) : BaseResponse(), LoadedInRuntime
