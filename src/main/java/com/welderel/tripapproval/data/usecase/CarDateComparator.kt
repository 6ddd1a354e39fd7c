/*
 * Orders car entries by pick-up date, earliest first; Kotlin's compareValues puts a null date
 * before any date.
 */
package com.welderel.tripapproval.data.usecase

import com.welderel.tripapproval.domain.model.AddCarDetails
import java.util.Comparator

class CarDateComparator : Comparator<AddCarDetails> {
    override fun compare(
        o1: AddCarDetails,
        o2: AddCarDetails
    ): Int {
        return compareValues(o1.pickUpDate, o2.pickUpDate)
    }
}
