/*
 * Derives cancelled and delayed flags and a display reason text from optional reason lists.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class ItemRealTime(
    val cancellationReasons: List<String>? = null,
    val delayReasons: List<String>? = null,
    val isCancelled: Boolean? = null
){
    fun checkCancelled(): Boolean{
        // Non-empty cancellation reasons count as cancelled even when isCancelled is false or
        // null.
        if(isCancelled == true || !cancellationReasons.isNullOrEmpty()){
            return true
        }
        return false
    }
    fun checkDelayed(): Boolean{
        return !delayReasons.isNullOrEmpty()
    }
    fun reasonsString(): String?{
        // Cancellation reasons take precedence, and delay reasons show only when there are none,
        // one reason per line.
        return if (!cancellationReasons.isNullOrEmpty()){
            cancellationReasons.joinToString("\n")
        }else if(!delayReasons.isNullOrEmpty()){
            delayReasons.joinToString("\n")
        }else{
            null
        }
    }
}
