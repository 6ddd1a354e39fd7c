/*
 * Pairs a nullable flag and segment type with a nullable CarSegmentWithPorts list.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep

@Keep
data class SetFlagCarRequestWithPorts (val flag: Boolean?,
                                       val records: ArrayList<CarSegmentWithPorts>?,
                                       val segmentType: String?
)
