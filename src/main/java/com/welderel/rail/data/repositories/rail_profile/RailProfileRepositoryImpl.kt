/*
 * Serves rail profile, traveler and inventory data cache-first. Each of the three Flow-returning
 * methods reads the DAO and emits the cached value if one is found. Otherwise it collects a remote
 * DownloadResult flow, stores a usable payload locally and emits it. A KeyedResult becomes a
 * placeholder value: an "Error" response, null or an empty list. Seat preferences go straight to
 * the DAO with no network call, and each flow stays open after emitting until its collector
 * cancels.
 */
package com.welderel.rail.data.repositories.rail_profile

import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.profile.TravelerInfo
import com.welderel.rail.data.entities.profile.request.RailProfileRequest
import com.welderel.rail.data.entities.profile.response.RailInventoryResponse
import com.welderel.rail.data.entities.profile.response.RailProfileResponse
import com.welderel.rail.data.entities.profile.response.SyncProfileResponse
import com.welderel.rail.data.entities.seat_preferences.UserSeatPreferences
import com.welderel.rail.data.local.rail_profile.RailProfileDao
import com.welderel.rail.data.remote.rail_profile.RailProfileApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class RailProfileRepositoryImpl(private val remoteDataSource: RailProfileApi,
                            private val localDataSource: RailProfileDao ,
) : RailProfileRepository {

    // Cached profile data is considered valid for one day
    private val cacheTimeMills = 1 * 60 * 60 * 24 * 1000L


    override fun createProfile(request: RailProfileRequest?): Flow<SyncProfileResponse> = callbackFlow {


        // A null request or a missing travellerGuid gives an empty-string cache key.
        val email = request?.travelerInfo?.travellerGuid?:""
        val memoryID = localDataSource.getCachedValue(email)


        if(memoryID != null){
            // A non-null cached id skips the remote call entirely.
            trySendBlocking(SyncProfileResponse(memoryID))
        } else{
                remoteDataSource.createProfile(request).collect { event ->
                    when (event) {
                        is DownloadResult.KeyedResult -> {
                            // Failure is reported as a response built from the string "Error", not
                            // as an exception, so collectors must check for that value.
                            trySendBlocking(SyncProfileResponse("Error"))
                        }

                        is DownloadResult.ValuedResult -> {
                            (event.payload as? SyncProfileResponse)?.let {request ->
                                request.profileId?.let { epicId ->
                                    localDataSource.saveCachedValue(epicId,email)
                                    // Only a SyncProfileResponse payload with a non-null profileId
                                    // is cached and emitted; saveCachedValue takes the id first
                                    // and the key second. Any other payload emits nothing.
                                    trySendBlocking(request)
                                }
                            }
                        }

                        else -> {}
                    }
                }

        }



        // callbackFlow requires awaitClose before its block returns. Nothing here closes the
        // channel, so it ends only when the collector cancels.
        awaitClose { cancel() }

    }

    override fun updateProfile(request: RailProfileRequest?): Flow<TravelerInfo?> = callbackFlow {

        val email = request?.travelerInfo?.travellerGuid?:""
        val data = localDataSource.getProfile(cacheTimeMills,email)

        // A cached travelerInfo within the one-day window is emitted without touching the network.
        if(data.travelerInfo!=null){
            data.travelerInfo?.let{
                trySendBlocking(it)
            }

        }
        else{
            remoteDataSource.deleteProfile(request).collect { event ->
                when (event) {
                    is DownloadResult.KeyedResult -> {
                        // Errors, a non-RailProfileResponse payload and a null travelerInfo all
                        // emit null, so null means both "failed" and "absent".
                        trySendBlocking(null)
                    }

                    is DownloadResult.ValuedResult -> {
                        (event.payload as? RailProfileResponse)?.let { request ->
                            request.travelerInfo?.let {
                                localDataSource.saveTraveler(it,email)
                                trySendBlocking(request.travelerInfo)
                            }?:run{
                                trySendBlocking(null)
                            }
                        }?:run{
                            trySendBlocking(null)
                        }
                    }

                    else -> {}
                }
            }
        }
        awaitClose { cancel() }
    }

    override fun deleteProfile(request: RailProfileRequest?): Flow<List<String>> = callbackFlow {

        val email = request?.travelerInfo?.travellerGuid?:""
        val data = localDataSource.getInventory(cacheTimeMills,email)
        // An empty cached list counts as a miss. For example, a cached emptyList() still triggers
        // the remote fetch.
        data.names?.takeIf { it.isNotEmpty() }?.let {
            trySendBlocking(it)
        }
        ?:run{

            remoteDataSource.updateProfile(request).collect { event ->
                when (event) {
                    is DownloadResult.KeyedResult -> {
                        // The error case emits an empty list, which collectors cannot tell apart
                        // from an empty inventory.
                        trySendBlocking(  emptyList())
                    }

                    is DownloadResult.ValuedResult -> {
                        (event.payload as? RailInventoryResponse)?.let { request ->
                            request.names?.let{
                                // A null names list saves and emits nothing.
                                localDataSource.saveTravelers(it,email)
                                trySendBlocking(  it)
                            }
                        }


                    }

                    else -> {}

                }
            }
        }
        awaitClose { cancel() }

    }

    override fun saveSeatPreferences(prefs: UserSeatPreferences) {
        localDataSource.saveSeatPreferences(prefs)
    }

    override fun getSeatPreferences(): UserSeatPreferences? {
        return localDataSource.getSeatPreferences()
    }

    override fun clearSeatPreferences() {
        // Delegates to the DAO's clear() rather than to a seat-preference-specific call.
        localDataSource.clear()
    }


}
