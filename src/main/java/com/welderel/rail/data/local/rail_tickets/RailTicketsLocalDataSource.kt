/*
 * Passes ticket writes and lookups straight to RailTicketsDao. An insert therefore also runs the
 * DAO's pass-flag update before storing. A lookup by record locator returns a Flow that can emit
 * null.
 */
package com.welderel.rail.data.local.rail_tickets

import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDao
import kotlinx.coroutines.flow.Flow

class RailTicketsLocalDataSource(private val dao: RailTicketsDao) : RailTicketsLocalSource {

    override suspend fun insert(response: RailTicketsResponse) {
        dao.insert(response)
    }

    override fun getByRecordLocator(recordLocator: String): Flow<RailTicketsResponse?> {
        return dao.getByRecordLocator(recordLocator)
    }
}
