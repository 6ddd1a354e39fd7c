/*
 * Wraps the remote fare-type disclaimer API behind the repository interface and hands back the
 * remote flow, so collectors see exactly what that API emits.
 */
package com.welderel.rail.data.repositories.rail_fare_type_disclaimer

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequestLeg
import com.welderel.rail.data.remote.rail_fare_type_disclaimer.RailFareTypeDisclaimerApi
import kotlinx.coroutines.flow.Flow

class RailFareTypeDisclaimerRepositoryImpl(private val remoteDataSource: RailFareTypeDisclaimerApi) :
    RailFareTypeDisclaimerRepository {

    /**
     * fareLegs is forwarded unchanged with the guid. There is no caching or filtering
     * here.
     */
    override fun fetchFareTypeDisclaimers(guid: String?, fareLegs: List<FareTypeDisclaimerRequestLeg>): Flow<DownloadResult<*>> {
        // A null guid is passed through as is, with no default put in its place.
        return remoteDataSource.fetchFareTypeDisclaimers(guid, fareLegs)
    }

}
