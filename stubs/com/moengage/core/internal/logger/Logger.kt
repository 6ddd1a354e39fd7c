// Stand-in for the MoEngage SDK core (com.moengage.core), which no registry here serves: the SDK's
// logger, writing to the Android log. Level 1 is an error, 2 a warning, anything else debug.
package com.moengage.core.internal.logger

import android.util.Log

class Logger(private val tag: String = "MoEngage") {

    fun log(logLevel: Int, throwable: Throwable? = null, message: () -> String) {
        write(tag, logLevel, throwable, message)
    }

    companion object {
        fun print(logLevel: Int, throwable: Throwable? = null, message: () -> String) {
            write("MoEngage", logLevel, throwable, message)
        }

        private fun write(tag: String, logLevel: Int, throwable: Throwable?, message: () -> String) {
            when (logLevel) {
                1 -> Log.e(tag, message(), throwable)
                2 -> Log.w(tag, message(), throwable)
                else -> Log.d(tag, message(), throwable)
            }
        }
    }
}
