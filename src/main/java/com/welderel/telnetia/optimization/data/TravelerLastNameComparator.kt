/*
 * Makes the same last-name comparison as ArrangeeLastNameComparator; sortTravelers uses it for
 * unmonitored travelers who have no upcoming trip.
 */
package com.welderel.telnetia.optimization.data

import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import java.util.Comparator

internal class TravelerLastNameComparator : Comparator<TravelerCardItem> {
    override fun compare(o1: TravelerCardItem, o2: TravelerCardItem): Int {
        return compareValues(o1.arrangee.lastName, o2.arrangee.lastName)
    }
}
