/*
 * Pairs a nullable flag and segment type with a nullable CarSegmentPickUpPort list.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep

@Keep
data class SetFlagCarRequestPickUpPort (val flag: Boolean?,
                                        val records: ArrayList<CarSegmentPickUpPort>?,
                                        val segmentType: String?
)
