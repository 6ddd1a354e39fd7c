package com.utils.common.utils.download.happydownload.base

/**
 * simpleName is nullable in Kotlin reflection, but for this named class it is always "LogTag".
 */
class LogTag : ApiService() {
    override val tag: String? = LogTag::class.simpleName

    companion object {
        @JvmField
        val instance = LogTag()
    }
}
