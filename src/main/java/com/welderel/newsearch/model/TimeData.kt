/*
 * Holds the outbound time and optional return time, each with an arrive/depart selector.
 */
package com.welderel.newsearch.model

data class TimeData(
    val outboundTime: String,
    val returnTime: String?,
    val outboundArriveDepart: Int?,
    val returnArriveDepart: Int?,
)
