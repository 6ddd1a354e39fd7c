/*
 * Pairs a nullable flag and segment type with a nullable CarSegmentDropOffPort list.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep

@Keep
data class SetFlagCarRequestDropOffPort (val flag: Boolean?,
                                         val records: ArrayList<CarSegmentDropOffPort>?,
                                         val segmentType: String?
)
