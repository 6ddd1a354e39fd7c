package com.welderel.rail.data.local.rail_tickets.db

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import com.welderel.rail.data.entities.tickets.Segment
import com.welderel.rail.data.entities.tickets.TicketContent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tickets DAO on its own schema (the table, the view over it and the view's update trigger),
 * with the plain SQLite helper in place of the encrypted one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RailTicketsDaoTest {

    @Test
    fun storedTicketsReadBackReplacedAndMarkedPassed() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RailTicketsDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getRailTicketsDao()
        val content = TicketContent(segmentList = listOf(Segment(origin = "London Euston", destination = "Manchester")))

        dao.insert2(RailTicketsResponse("PNR1", "b1", false, null))
        dao.insert2(RailTicketsResponse("PNR1", "b2", true, listOf(content)))
        val stored = dao.getByRecordLocator("PNR1").first()!!
        assertEquals("b2", stored.bookingID)
        assertEquals(true, stored.ready)
        assertEquals("London Euston", stored.ticketContentList!![0].segmentList!![0].origin)
        assertNull(dao.getByRecordLocator("OTHER").first())

        // The update goes through the view's trigger to the table's pass column of that row only.
        dao.insert2(RailTicketsResponse("PNR2", null, true, emptyList()))
        dao.updateByPnr("PNR1")
        val cursor = db.openHelper.readableDatabase.query("SELECT recordLocator, pass FROM rail_tickets ORDER BY recordLocator")
        val passes = generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getInt(1) else null }.toList()
        cursor.close()
        assertEquals(listOf("PNR1" to 1, "PNR2" to 0), passes)
        db.close()
    }
}
