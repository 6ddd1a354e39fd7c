/*
 * Tests CarSearchResultFilter on three offers built in memory, with vendor, price and seat count
 * varied and one shared ACRISS code. The first test checks values, sets the sort, compares prices,
 * copies the filter and resets it. The second test feeds the offers to setOffers and reads the
 * per-vendor counts back from createFilterSortData. AppContext is set before each test.
 */
package com.welderel.car.logic.filter

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.galletix.utils.AppContext
import com.welderel.car.model.search_response.CarOffer
import com.welderel.car.model.search_response.VehRentalRate
import com.welderel.car.model.search_response.Vehicle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The results filter: checked values narrow the offers, the sort orders them, reset clears both. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarSearchResultFilterTest {

    @Before
    fun setUp() {
        AppContext.setContext(ApplicationProvider.getApplicationContext())
    }

    private fun offer(vendor: String, price: Double, seats: Int): CarOffer = CarOffer().apply {
        vendorCode = vendor
        rentalRate = VehRentalRate().apply {
            totalPriceUsd = price
            vehicle = Vehicle().apply { this.seats = seats; acrissCode = "CDAR" }
        }
    }

    /**
     * Built lazily on first use, which comes after setUp has set the context. Prices 30, 10 and 20
     * let the sort's order show.
     */
    private val offers by lazy { listOf(offer("ZE", 30.0, 5), offer("AV", 10.0, 4), offer("ZE", 20.0, 4)) }

    @Test
    fun checkedValuesOfEachFilterMustAllMatchAndSortOrdersTheRest() {
        val filter = CarSearchResultFilter()
        assertFalse(filter.isActive())
        filter.setFilterValue(CarSearchResultFilter.FILTER.Vendor, "ZE", true)
        filter.setSort(CarSearchResultFilter.SORT.PRICE_ASCENDING)
        // Vendor ZE keeps the 30.0 and 20.0 offers, and the ascending price sort puts 20.0 first.
        assertEquals(listOf(20.0, 30.0), filter.filterOffers(offers).map { it.rentalRate.totalPriceUsd })

        filter.setFilterValue(CarSearchResultFilter.FILTER.Capacity, "4", true)
        // ZE and four seats leave only the 20.0 offer, since both filters must hold.
        assertEquals(listOf(20.0), filter.filterOffers(offers).map { it.rentalRate.totalPriceUsd })
        // One value checked in each of two filters gives the badge 2.
        assertEquals("2", filter.getBadgeText())

        // A copy is edited on its own; unchecking the last value of a filter drops that filter.
        val copy = filter.createCopy()
        copy.setFilterValue(CarSearchResultFilter.FILTER.Capacity, "4", false)
        // The copy drops its capacity filter and keeps both ZE offers, while the original still
        // yields one, so the two do not share checked values.
        assertEquals(2, copy.filterOffers(offers).size)
        assertEquals(1, filter.filterOffers(offers).size)

        filter.reset()
        assertFalse(filter.isActive())
        // After reset the input list comes back equal and in its own order, so the sort is cleared
        // too.
        assertEquals(offers, filter.filterOffers(offers))
    }

    @Test
    fun filterPageListsTheValuesFoundWithTheirCounts() {
        val filter = CarSearchResultFilter()
        filter.setOffers(offers)
        filter.setFilterValue(CarSearchResultFilter.FILTER.Vendor, "AV", true)
        val data = filter.createFilterSortData(ApplicationProvider.getApplicationContext())
        assertEquals(listOf("filter", "sort"), data.keys.toList())
        @Suppress("UNCHECKED_CAST")
        val vendor = (data["filter"] as List<com.welderel.car.model.FilterSortItemData>).first { it.key == "Vendor" }
        // The counts come from the offers passed to setOffers: ZE appears twice and AV once,
        // whatever is checked.
        assertEquals(listOf("ZE" to 2, "AV" to 1), vendor.values.map { it.value to it.itemsCount })
        assertTrue(vendor.values.first { it.value == "AV" }.isSelected)
    }
}
