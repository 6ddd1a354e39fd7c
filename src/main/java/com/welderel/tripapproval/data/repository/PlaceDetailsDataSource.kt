/*
 * Wraps two callback-based JSON downloads as cold Kotlin Flows of DownloadResult: one fetches
 * place details for a place ID and location type, the other looks up airports near a city. Each
 * flow emits an EmptyResult, then starts SimpleJsonDownloader with an anonymous listener. That
 * listener's callbacks push either a ValuedResult holding the extracted data or a KeyedResult on
 * error into the callbackFlow channel. The channel stays open until the collector stops, so
 * results that arrive later from the downloader still reach the collector. The airport lookup gets
 * its headers and parser from the two private helpers, while the place-details lookup builds its
 * own inline.
 */
package com.welderel.tripapproval.data.repository

import dorrovik.pojo.AirportAutoCompleteResponse
import dorrovik.pojo.AirportPlaces
import android.content.Context
import com.google.gson.Gson
import com.utils.common.ServerEnvironments
import com.utils.common.app.SettingsManager
import com.utils.common.request.json.SimpleJsonDownloader
import com.utils.common.request.json.SimpleJsonDownloaderPrefs
import com.utils.common.request.json.networkobj.BaseJsonResponse
import com.utils.common.request.json.networkobj.search.PlacesDetailsRequest
import com.utils.common.request.json.networkobj.search.PlacesDetailsResponse
import com.utils.common.request.json.parser.GenericJsonParser
import com.utils.common.request.json.parser.JsonLocation
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.utils.common.utils.http.HeaderEntry
import com.utils.common.utils.http.NamedValue
import com.utils.common.utils.log.AppLog
import flight.dorrovik.network.FlightNetworkHelper
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PlaceDetailsDataSource(private val context: Context) {
    /**
     * Headers for the airport lookup: the account ID, read from SettingsManager each time this
     * runs, plus an Accept header asking for JSON.
     */
    private fun createHeaders(): ArrayList<NamedValue> {
        val headers: ArrayList<NamedValue> = ArrayList<NamedValue>()
        headers.add(
            HeaderEntry(
                "accountId", SettingsManager.getInstance(context).getAccountId(),
            ),
        )
        headers.add(HeaderEntry("Accept", "application/json"))
        return headers
    }

    /**
     * Parser that maps the airport lookup JSON onto AirportAutoCompleteResponse; a new instance is
     * made for every request.
     */
    private fun createParser(): GenericJsonParser<FlightNetworkHelper, AirportAutoCompleteResponse> {
        return GenericJsonParser(FlightNetworkHelper(), AirportAutoCompleteResponse::class.java)
    }

    /**
     * Emits EmptyResult, then a ValuedResult with the response location (null when the response or
     * its location is null) or a KeyedResult on error. Nothing runs until the flow is collected,
     * and each new collection starts a new download.
     */
    fun getLocationDetailsFromAddress(
        placeID: String?,
        locationType: String,
    ): Flow<DownloadResult<*>> = callbackFlow<DownloadResult<Any?>> {
        val headers: ArrayList<NamedValue> = ArrayList<NamedValue>()
        headers.add(HeaderEntry("Accept", "application/json"))
        headers.add(HeaderEntry("Content-Type", "application/json"))
        val request = PlacesDetailsRequest()
        request.placeId = placeID
        request.locationType = locationType
        val parser = GenericJsonParser(
            request,
            PlacesDetailsResponse::class.java,
        )
        val prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
            ServerEnvironments.getInstance().getPlaceDetailsUrl(),
            headers,
            parser,
            null,
            "GET",
        )
        // Sent before the download starts, so collectors get a state before any network result;
        // trySendBlocking blocks this producer if the channel buffer is full.
        trySendBlocking(DownloadResult.EmptyResult())
        SimpleJsonDownloader.doDownload(
            prefs,
            context,
            object : SimpleJsonDownloader.SimpleJsonDownloaderListener<PlacesDetailsResponse> {
                override fun onJsonResult(
                    response: PlacesDetailsResponse?,
                    cached: Boolean,
                ) {
                    handlePlacesDetails(response as PlacesDetailsResponse?, cached)
                }

                override fun onError(errorCode: Int) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.error(
                            this.javaClass.simpleName + " get place onError: ",
                            errorCode.toString(),
                        )
                    }
                    // Errors are sent as a KeyedResult instead of being thrown, so the flow is not
                    // failed; the numeric error code goes only to the log.
                    trySendBlocking(DownloadResult.KeyedResult(""))
                }

                private fun handlePlacesDetails(
                    response: PlacesDetailsResponse?,
                    cached: Boolean,
                ) {
                    trySendBlocking(DownloadResult.ValuedResult(response?.location))
                }
            },
            true,
        )
        // Suspends until the collector cancels. Without awaitClose, callbackFlow fails with
        // IllegalStateException once this block returns, before the listener could send anything.
        awaitClose {
            cancel()
        }
    }

    /**
     * The URL is the nearest-airport base URL followed by cityId, then radiusParam, then the
     * literal 50. For cityId "123" it ends with "123", the radius parameter and "50".
     */
    fun getNearestAirportFromHomeLocation(cityId: String): Flow<DownloadResult<*>> = callbackFlow<DownloadResult<Any?>> {
        trySendBlocking(DownloadResult.EmptyResult())
        val prefs =
            SimpleJsonDownloaderPrefs.generateSimplePrefs(
                ServerEnvironments.getInstance().getNearestAirportByCityUrl() + cityId + ServerEnvironments.getInstance().radiusParam + 50,
                createHeaders(),
                createParser(),
                "FlightSearchFragment_home_location_req",
                "GET",
            )
        SimpleJsonDownloader.doDownload(
            prefs,
            context,
            object : SimpleJsonDownloader.SimpleJsonDownloaderListener<AirportAutoCompleteResponse> {
                override fun onJsonResult(
                    response: AirportAutoCompleteResponse?,
                    cached: Boolean,
                ) {
                    handleAirportResponse(response as AirportAutoCompleteResponse?, cached)
                }

                override fun onError(errorCode: Int) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.error(
                            this.javaClass.simpleName + " get airport onError: ",
                            errorCode.toString(),
                        )
                    }
                    trySendBlocking(DownloadResult.KeyedResult(""))
                }

                private fun handleAirportResponse(
                    response: AirportAutoCompleteResponse?,
                    cached: Boolean,
                ) {
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.error(
                            this.javaClass.simpleName + " get airport response: ",
                            Gson().toJson(response),
                        )
                    }
                    // A null response or null airport list is treated as empty and yields
                    // ValuedResult(null); otherwise only the first airport is sent, so a list of
                    // three yields just the element at index 0.
                    val airports = response?.airports ?: emptyList()

                    if (airports.isEmpty()) {
                        trySendBlocking(DownloadResult.ValuedResult(null))
                    } else {
                        trySendBlocking(DownloadResult.ValuedResult(airports[0]))
                    }
                }
            },
            true,
        )
        awaitClose {
            cancel()
        }
    }
}
