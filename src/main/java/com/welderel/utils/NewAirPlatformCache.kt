package com.welderel.utils

/** The new air platform flag as last computed; null until computed or after a reset. */
object NewAirPlatformCache {
    @Volatile
    var value: Boolean? = null
}
