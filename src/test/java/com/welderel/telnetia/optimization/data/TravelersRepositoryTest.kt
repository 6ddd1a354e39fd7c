/*
 * Tests TravelersRepository's three list orders on six fixed cards, and that a null list passes
 * through as null. card builds each TravelerCardItem from names, a monitored flag and an optional
 * trip start in epoch milliseconds.
 */
package com.welderel.telnetia.optimization.data

import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import com.welderel.telnetia.optimization.ui_update.views.TypeCardItem
import com.welderel.tripsapi.scheme.LocGmtDate
import com.welderel.tripsapi.scheme.Trip
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The arranger list's orders: the default groups travelers with a trip (soonest first), then the
 * monitored ones as given, then the rest by last name; first- and last-name sorts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TravelersRepositoryTest {

    private fun card(first: String, last: String, monitored: Boolean = false, tripStart: Long? = null): TravelerCardItem {
        val arrangee = Arrangee()
        arrangee.firstName = first
        arrangee.lastName = last
        arrangee.setMonitored(monitored)
        // A null tripStart leaves upcomingTrip null; otherwise the trip's local start date is that
        // many epoch milliseconds.
        val trip = tripStart?.let { Trip().apply { startDate = LocGmtDate().apply { local = Date(it) } } }
        return TravelerCardItem(arrangee = arrangee, upcomingTrip = trip, typeCardItem = TypeCardItem.CardItem)
    }

    /**
     * First names are unique in the fixture, so they mark each card's place; the !! fails the test
     * on a null result.
     */
    private fun names(list: List<TravelerCardItem>?) = list!!.map { it.arrangee.firstName }

    @Test
    fun sortOrders() {
        val repository = TravelersRepository(TADataSource())
        val list = listOf(
            card("Zoe", "Young"),
            card("Mia", "Stone", monitored = true),
            card("Bob", "Adams"),
            card("Ann", "Late", tripStart = 2_000L),
            card("Kim", "Early", monitored = true, tripStart = 1_000L),
            card("Eve", "Quinn", monitored = true)
        )

        // Kim (trip at 1000) comes before Ann (2000) even though Kim is monitored, so a trip
        // outranks monitoring. Mia and Eve keep their input order. Bob then Zoe follow by last
        // name, Adams before Young.
        assertEquals(listOf("Kim", "Ann", "Mia", "Eve", "Bob", "Zoe"), names(repository.sortTravelers(list)))
        assertEquals(listOf("Ann", "Bob", "Eve", "Kim", "Mia", "Zoe"), names(repository.sortByFirstName(list)))
        // The last names run Adams, Early, Late, Quinn, Stone, Young.
        assertEquals(listOf("Bob", "Kim", "Ann", "Eve", "Mia", "Zoe"), names(repository.sortByLastName(list)))
        assertNull(repository.sortTravelers(null))
    }
}
