package com.welderel.travelalerts.model

import com.common.BaseResponse
import com.google.gson.annotations.SerializedName
import com.utils.common.utils.download.LoadedInRuntime

/**
 * Every field except responseMeta is nullable with a null default, so responseMeta must always be
 * supplied.
 */
data class ISOSCheckInResponse (
    @SerializedName("success") // Serialized name as per Json data
    val isSuccess : Boolean? = null,
    val statusCode : Int? = null,
    val message : String? = null,
    val code : String? = null,
    val logMessage : String? = null,
    @SerializedName("responseMeta") // Serialized name as per Json data
    val responseMeta : BaseResponse,
): LoadedInRuntime
