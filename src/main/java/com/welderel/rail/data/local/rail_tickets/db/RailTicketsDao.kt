/*
 * Room DAO for stored RailTicketsResponse rows, which its queries match by recordLocator. insert
 * first sets pass to 1 on stored rows whose recordLocator matches the PNR of a future train
 * booking. It then writes the new response, replacing any conflicting row.
 */
package com.welderel.rail.data.local.rail_tickets.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galletix.schemas.itinerary.TrainBooking
import com.welderel.ItineraryStore
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import kotlinx.coroutines.flow.Flow

@Dao
interface RailTicketsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert2(response: RailTicketsResponse)

    @Query("SELECT * FROM RailTicketsResponse WHERE recordLocator = :recordLocator")
    fun getByRecordLocator(recordLocator: String): Flow<RailTicketsResponse?>

    @Query("UPDATE RailTicketsResponse SET pass = 1 WHERE recordLocator = :pnr")
    suspend fun updateByPnr(pnr: String)

    suspend fun insert(response: RailTicketsResponse) {
        // This runs before insert2, so it only touches rows already stored. The row that insert2
        // writes keeps the pass value carried in response.
        updateTable()
        insert2(response)
    }


    suspend fun updateTable() {
        val itineraries = ItineraryStore.ItineraryQueries.getItineraries()
        // Train bookings whose first leg is still in the future
        val allTrainBookings = itineraries.flatMap { it.items }
            .filterIsInstance<TrainBooking>()
            .filter { it.firstLeg?.displayStartDate?.after(java.util.Date()) ?: false }
        allTrainBookings.forEach { booking ->
            val pnr = booking.pnr
            // Bookings with a null or empty PNR issue no update.
            if (!pnr.isNullOrEmpty()) {
                updateByPnr(pnr)
            }
        }
    }
}
