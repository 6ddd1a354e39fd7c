/*
 * Maps every string part to the same comma-and-space separator, whatever the part holds.
 */
package com.welderel.rail.ui.screens.rail_check_out

internal object BookingRequestSeparator : (String) -> CharSequence {
    override fun invoke(part: String): CharSequence {
        return ", "
    }
}
