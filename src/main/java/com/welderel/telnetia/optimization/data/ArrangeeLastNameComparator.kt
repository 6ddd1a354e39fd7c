/*
 * Orders traveler card items by the arrangee's last name with compareValues, which places null
 * before any non-null value.
 */
package com.welderel.telnetia.optimization.data

import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import java.util.Comparator

internal class ArrangeeLastNameComparator : Comparator<TravelerCardItem> {
    override fun compare(o1: TravelerCardItem, o2: TravelerCardItem): Int {
        return compareValues(o1.arrangee.lastName, o2.arrangee.lastName)
    }
}
