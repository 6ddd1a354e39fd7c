/*
 * Orders traveler card items by the local start date of their upcoming trip. Items with no trip or
 * no start date compare as null and sort first.
 */
package com.welderel.telnetia.optimization.data

import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import java.util.Comparator

internal class TripStartDateComparator : Comparator<TravelerCardItem> {
    override fun compare(o1: TravelerCardItem, o2: TravelerCardItem): Int {

        val a = o1.upcomingTrip?.startDate?.local
        val b = o2.upcomingTrip?.startDate?.local

        return compareValues(a, b)
    }
}
