/*
 * Wrapper holding only a Meta; @Keep preserves it under code shrinking.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Meta

@Keep
data class LayoutItemType(
    val meta: Meta
)
