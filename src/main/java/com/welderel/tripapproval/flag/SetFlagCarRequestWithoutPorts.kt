/*
 * Pairs a nullable flag and segment type with a nullable list of CarSegmentWithoutPorts.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep

@Keep
data class SetFlagCarRequestWithoutPorts (val flag: Boolean?,
                                          val records: ArrayList<CarSegmentWithoutPorts>?,
                                          val segmentType: String?
)
