/*
 * Orders car offers by the rental rate's USD total price, lowest first.
 */
package com.welderel.car.logic.filter

import com.welderel.car.model.search_response.CarOffer

class TotalPriceAscComparator : Comparator<CarOffer> {
    override fun compare(o1: CarOffer, o2: CarOffer): Int = compareValues(o1.rentalRate.totalPriceUsd, o2.rentalRate.totalPriceUsd)
}
