package com.welderel.rail.data.entities.search

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Stations are the same station by name and code, also as keys of a set.
 */
class RailStationTest {

    @Test
    fun sameStationFromAnotherSearchIsOneKey() {
        fun station(lat: Double, km: Double) = RailStation().apply {
            name = "London Euston"; code = "EUS"; latitude = lat; distanceToOrigin = km
        }
        assertEquals(1, hashSetOf(station(51.528, 1.0), station(51.529, 2.5)).size)
    }
}
