package com.utils.common.utils.download.happydownload.base

/**
 * simpleName is nullable in Kotlin reflection, but for this named object it is always "LogTag".
 */
object LogTag {
    val tag: String? = LogTag::class.simpleName
}
