/*
 * Builds the approved-trip detail URL from the server environment and a trip id. It hands that URL
 * and a fixed header map to TripDetailDataSource and returns that flow unchanged.
 */
package com.welderel.tripapproval.detail.repository

import com.galletix.utils.AppConfig
import com.utils.common.ServerEnvironments
import com.utils.common.utils.download.happydownload.base.DownloadResult
import kotlinx.coroutines.flow.Flow
import ssoauth.helpers.AuthStateManager

class TripDetailRepository {

    private  val dataSource: TripDetailDataSource = TripDetailDataSource()

    /**
     * The map is built lazily, on the first getTripDetail call. The access token is read at that
     * moment and reused for every later call on this instance.
     */
    @get:JvmName("headersValue") private val headers by lazy {
        HashMap<String, String>().apply {
            put("Authorization", "Bearer " + AuthStateManager.getInstance().authState.accessToken)
            put("cwt-token-type", "pingFed")
            put("cwt-client-id", AppConfig.getOauthClientName())
        }
    }

    private fun getHeaders(): HashMap<String, String> {
      return headers
    }

    fun getTripDetail(id: String): Flow<DownloadResult<*>> {

        // For example, a base URL ending in "/trips" and id "42" gives ".../trips/42".
        val tripUrl = ServerEnvironments.getInstance().approvedTripsUrl+"/"+id
        return dataSource.getApiDetails(tripUrl, getHeaders())
    }
}
