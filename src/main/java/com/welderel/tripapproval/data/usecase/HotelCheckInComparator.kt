/*
 * Orders hotel entries by ascending check-in date through compareValues, so earlier stays sort
 * first.
 */
package com.welderel.tripapproval.data.usecase

import com.welderel.tripapproval.domain.model.AddHotelDetails

class HotelCheckInComparator : Comparator<AddHotelDetails> {
    override fun compare(o1: AddHotelDetails, o2: AddHotelDetails): Int {
        return compareValues(o1.checkInDate, o2.checkInDate)
    }
}
