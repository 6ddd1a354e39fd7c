/*
 * Builds the rail feature's data layer by hand, with one provider function per object. Remote data
 * sources each wrap an ApiService, and repositories take those sources. Cards, profile, search and
 * tickets also take a local source. The tickets chain has a fixed order: provideTicketsDatabase
 * gives the database, provideTicketsDao reads the dao from it, provideTicketsLocalSource wraps
 * that dao, and provideTicketsRepository combines it with the remote source. Cards and profile
 * keep local data in the encrypted preferences from provideRailPreferences, while search uses the
 * settings manager as its local side.
 */
package com.welderel.rail.data.di

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.utils.common.utils.download.happydownload.base.ApiService
import com.utils.common.utils.download.happydownload.base.LogTag
import com.welderel.RailSettingsManager
import com.welderel.common.helpers.ResourceStrings
import com.welderel.rail.data.local.rail_cards.RailCardDao
import com.welderel.rail.data.local.rail_cards.RailCardLocalDataSource
import com.welderel.rail.data.local.rail_profile.RailProfileDao
import com.welderel.rail.data.local.rail_profile.RailProfileLocalDataSource
import com.welderel.rail.data.local.rail_tickets.RailTicketsLocalSource
import com.welderel.rail.data.local.rail_tickets.RailTicketsLocalDataSource
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDao
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDatabase
import com.welderel.rail.data.remote.rail_booking.RailBookingApi
import com.welderel.rail.data.remote.rail_booking.RailBookingRemoteDataSource
import com.welderel.rail.data.remote.rail_cards.RailCardsApi
import com.welderel.rail.data.remote.rail_cards.RailCardsRemoteDataSource
import com.welderel.rail.data.remote.rail_fare_type_disclaimer.RailFareTypeDisclaimerApi
import com.welderel.rail.data.remote.rail_fare_type_disclaimer.RailFareTypeDisclaimerRemoteDataSource
import com.welderel.rail.data.remote.rail_itinerary.RailItineraryApi
import com.welderel.rail.data.remote.rail_itinerary.RailItineraryRemoteDataSource
import com.welderel.rail.data.remote.rail_profile.RailProfileApi
import com.welderel.rail.data.remote.rail_profile.RailProfileRemoteDataSource
import com.welderel.rail.data.remote.rail_search.RailSearchApi
import com.welderel.rail.data.remote.rail_search.RailSearchRemoteDataSource
import com.welderel.rail.data.remote.rail_search_results.RailSearchResultsApi
import com.welderel.rail.data.remote.rail_search_results.RailSearchResultsRemoteDataSource
import com.welderel.rail.data.remote.rail_stops.RailStopsApi
import com.welderel.rail.data.remote.rail_stops.RailStopsRemoteDataSource
import com.welderel.rail.data.remote.rail_tickets.RailTicketsApi
import com.welderel.rail.data.remote.rail_tickets.RailTicketsRemoteDataSource
import com.welderel.rail.data.repositories.rail_booking.RailBookingRepository
import com.welderel.rail.data.repositories.rail_booking.RailBookingRepositoryImpl
import com.welderel.rail.data.repositories.rail_cards.RailCardsRepository
import com.welderel.rail.data.repositories.rail_cards.RailCardsRepositoryImpl
import com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepository
import com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepositoryImpl
import com.welderel.rail.data.repositories.rail_itinerary.RailItineraryRepository
import com.welderel.rail.data.repositories.rail_itinerary.RailItineraryRepositoryImpl
import com.welderel.rail.data.repositories.rail_profile.RailProfileRepository
import com.welderel.rail.data.repositories.rail_profile.RailProfileRepositoryImpl
import com.welderel.rail.data.repositories.rail_search.RailSearchRepository
import com.welderel.rail.data.repositories.rail_search.RailSearchRepositoryImpl
import com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepository
import com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepositoryImpl
import com.welderel.rail.data.repositories.rail_stops.RailStopsRepository
import com.welderel.rail.data.repositories.rail_stops.RailStopsRepositoryImpl
import com.welderel.rail.data.repositories.rail_tickets.RailTicketsRepository
import com.welderel.rail.data.repositories.rail_tickets.RailTicketsRepositoryImpl

/**
 * Plain factory functions that hold no state. Each provider builds a new object per call, except
 * where it returns an existing instance (ApiService.instance or a getInstance call). Remote sources
 * take the ApiService from provideApiService, and the card and profile local sources take the
 * preferences from provideRailPreferences.
 */
object RailDataModule {

    /**
     * MasterKeys.getOrCreate returns the alias of an AES256-GCM master key in the Android
     * Keystore, making the key on the first call and reusing it afterwards. The file name is fixed
     * as railDataStorage, so every call opens the same stored data. Key names are encrypted with
     * deterministic AES256-SIV, so the same name always maps to the same entry, and values are
     * encrypted with AES256-GCM. Keystore or file errors thrown by create are not caught here and
     * reach the caller.
     */
    fun provideRailPreferences(context: Context): SharedPreferences {
        val masterKeyAlias: String =
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        return EncryptedSharedPreferences.create(
            "railDataStorage",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Returns the shared ApiService instance, so every remote source below gets the same object.
     */
    fun provideApiService(): ApiService = LogTag.instance

    // Booking
    fun provideBookingRemoteSource(apiService: ApiService): RailBookingApi {
        // Each call builds a new remote source. Passing the result of provideApiService gives
        // every source the same service object.
        return RailBookingRemoteDataSource(apiService)
    }

    fun provideBookingRepository(dataSource: RailBookingApi): RailBookingRepository {
        // Booking data goes through the remote source alone, because no local source is passed.
        return RailBookingRepositoryImpl(dataSource)
    }

    // Cards
    fun provideCardsLocalSource(sharedPreferences: SharedPreferences): RailCardDao {
        // The card store uses whatever preferences are passed in. Giving it the result of
        // provideRailPreferences keeps cards in the encrypted railDataStorage file.
        return RailCardLocalDataSource(sharedPreferences)
    }

    fun provideCardsRemoteSource(apiService: ApiService): RailCardsApi {
        return RailCardsRemoteDataSource(apiService)
    }

    fun provideCardsRepository(
        dataSource: RailCardsApi,
        localSource: RailCardDao
    ): RailCardsRepository {
        // Both sources are passed in rather than built here, so callers decide which preferences
        // object backs the local side.
        return RailCardsRepositoryImpl(dataSource, localSource)
    }

    // Fare type Disclaimer
    fun provideFareTypeDisclaimerRemoteSource(apiService: ApiService): RailFareTypeDisclaimerApi {
        return RailFareTypeDisclaimerRemoteDataSource(apiService)
    }

    fun provideFareTypeDisclaimerRepository(dataSource: RailFareTypeDisclaimerApi): RailFareTypeDisclaimerRepository {
        // Like booking, the fare type disclaimer repository is built from a remote source only.
        return RailFareTypeDisclaimerRepositoryImpl(dataSource)
    }

    // Itinerary
    fun provideItineraryRemoteSource(apiService: ApiService): RailItineraryApi {
        return RailItineraryRemoteDataSource(apiService)
    }

    fun provideItineraryRepository(dataSource: RailItineraryApi): RailItineraryRepository {
        return RailItineraryRepositoryImpl(dataSource)
    }

    // Profile
    fun provideSettingsManager(context: Context): RailSettingsManager {
        // Returns what RailSettingsManager.getInstance gives for this context instead of
        // constructing a manager. That value serves as the local source for
        // provideSearchRepository.
        return RailSettingsManager.getInstance(context)
    }

    fun provideProfileLocalSource(sharedPreferences: SharedPreferences): RailProfileDao {
        // Passing one provideRailPreferences result to both this and provideCardsLocalSource puts
        // profile and card data in the same encrypted file.
        return RailProfileLocalDataSource(sharedPreferences)
    }

    fun provideProfileRemoteSource(apiService: ApiService): RailProfileApi {
        return RailProfileRemoteDataSource(apiService)
    }

    fun provideProfileRepository(
        dataSource: RailProfileApi,
        localSource: RailProfileDao
    ): RailProfileRepository {
        // The remote source comes first and the local store second, as in the cards repository.
        return RailProfileRepositoryImpl(dataSource, localSource)
    }

    // Search
    fun provideSearchRemoteSource(apiService: ApiService): RailSearchApi {
        return RailSearchRemoteDataSource(apiService)
    }

    fun provideSearchRepository(
        dataSource: RailSearchApi,
        localSource: RailSettingsManager
    ): RailSearchRepository {
        // Search takes the settings manager from provideSettingsManager as its local side instead
        // of a preferences-backed store.
        return RailSearchRepositoryImpl(dataSource, localSource)
    }

    // Search Result
    fun provideSearchResultsRemoteSource(apiService: ApiService): RailSearchResultsApi {
        return RailSearchResultsRemoteDataSource(apiService)
    }

    fun provideSearchResultsRepository(dataSource: RailSearchResultsApi): RailSearchResultsRepository {
        return RailSearchResultsRepositoryImpl(dataSource)
    }

    // Stops
    fun provideStopsRemoteSource(apiService: ApiService): RailStopsApi {
        return RailStopsRemoteDataSource(apiService)
    }

    fun provideStopsRepository(dataSource: RailStopsApi): RailStopsRepository {
        return RailStopsRepositoryImpl(dataSource)
    }

    // Tickets
    fun provideTicketsRemoteSource(apiService: ApiService): RailTicketsApi {
        return RailTicketsRemoteDataSource(apiService)
    }

    fun provideTicketsLocalSource(dao: RailTicketsDao): RailTicketsLocalSource {
        // Wraps the dao that provideTicketsDao takes from the tickets database, so the database
        // has to be obtained first.
        return RailTicketsLocalDataSource(dao)
    }

    fun provideTicketsRepository(
        remoteSource: RailTicketsApi,
        localSource: RailTicketsLocalSource
    ): RailTicketsRepository {
        // Tickets is the one repository whose local source comes from the tickets database rather
        // than from preferences or the settings manager.
        return RailTicketsRepositoryImpl(remoteSource, localSource)
    }

    /**
     * Obtained through getDatabase rather than constructed here, using the context passed in.
     */
    fun provideTicketsDatabase(appContext: Context): RailTicketsDatabase {
        return RailTicketsDatabase.getDatabase(appContext)
    }

    fun provideTicketsDao(db: RailTicketsDatabase): RailTicketsDao {
        // The dao is read from the database object passed in, so it belongs to whichever instance
        // provideTicketsDatabase returned.
        return db.getRailTicketsDao()
    }

    // ContextHelper

    fun provideContextHelper(context: Context): ResourceStrings {
        // A new ResourceStrings is built from the given context on every call.
        return ResourceStrings(context)
    }


}
