/*
 * Ranks car offers by ascending pick-up distance read from a string field.
 */
package com.welderel.car.logic.filter

import com.utils.common.utils.StringUtils
import com.welderel.car.model.search_response.CarOffer

// Offers without a usable pick-up distance are ranked as if 100 away
class PickUpDistanceComparator : Comparator<CarOffer> {
    /**
     * "3" against an unparsable value compares 3.0 with 100.0 and gives a negative result. A
     * parsed distance of 120 would rank after the missing one.
     */
    override fun compare(o1: CarOffer, o2: CarOffer): Int = compareValues(
        (if (StringUtils.isParsableDouble(o1.pickUpLocation.distance)) {
            o1.pickUpLocation.distance.toDouble()
        } else {
            100.0
        }),
        (if (StringUtils.isParsableDouble(o2.pickUpLocation.distance)) {
            o2.pickUpLocation.distance.toDouble()
        } else {
            100.0
        })
    )
}
