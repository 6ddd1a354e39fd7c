/*
 * Builds the trip-approval object graph by hand: each function constructs one implementation and
 * returns it as its domain interface. The parameters fix the wiring order. A TripApprovalDataStore
 * comes before the repository, and a SettingsManager before the user settings provider. The
 * formatter and settings provider come before the cost calculator. The car, flight and hotel use
 * cases then take the repository and place helpers, and the car and hotel ones also take the
 * formatter and cost calculator.
 */
package com.welderel.tripapproval.data.di

import android.app.Application
import android.content.Context
import com.utils.common.app.SettingsManager
import com.welderel.tripapproval.data.manager.TripApprovalDataStore
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource
import com.welderel.tripapproval.data.usecase.HotelDetailsUseCaseImpl
import com.welderel.tripapproval.data.usecase.DateTimeUseCaseImpl
import com.welderel.tripapproval.data.usecase.TripApprovalCarUseCase
import com.welderel.tripapproval.data.usecase.TripApprovalFlightUseCase
import com.welderel.tripapproval.data.usecase.TripApprovalRepositoryImpl
import com.welderel.tripapproval.data.usecase.TripCostUseCaseImpl
import com.welderel.tripapproval.data.usecase.UserSettingsUseCaseImpl
import com.welderel.tripapproval.domain.repository.TripApprovalStore
import com.welderel.tripapproval.domain.usecase.HotelLocationUseCase
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor
import com.welderel.tripapproval.domain.usecase.TimeFormatter
import com.welderel.tripapproval.domain.usecase.TripCostCalculator
import com.welderel.tripapproval.domain.usecase.FlightDetailsUseCase
import com.welderel.tripapproval.domain.usecase.CarLocationUseCase
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider

object TripApprovalModule {

    /**
     * Wraps whatever store is passed in, so anything else holding that same store sees the same
     * data as the repository.
     */
    fun provideTripApprovalRepository(tripApprovalRequestManager: TripApprovalDataStore) : TripApprovalStore{

        return TripApprovalRepositoryImpl(tripApprovalRequestManager)
    }

    /**
     * Returns a new TripApprovalDataStore on every call, so pass one instance around if components
     * must share state.
     */
    fun provideTripApprovalRequestManager():TripApprovalDataStore{
        return TripApprovalDataStore()
    }

    fun provideSettingsManager(context: Context):SettingsManager{
        return SettingsManager.getInstance(context)
    }

    fun provideUserSettingsManager(settingsManager: SettingsManager) : UserSettingsProvider {
        return UserSettingsUseCaseImpl(settingsManager)
    }

    /**
     * The parameters arrive as settings then formatter, but TripCostUseCaseImpl takes them
     * formatter first.
     */
    fun provideTripCostManager(manageUserSettings : UserSettingsProvider,manageDateTime: TimeFormatter) : TripCostCalculator {
        return TripCostUseCaseImpl(manageDateTime,manageUserSettings)
    }

    fun provideDateTimeManager(context: Context) : TimeFormatter{
        return DateTimeUseCaseImpl(context)
    }

    /**
     * Yields the car use case and is the only builder here that needs the Application.
     */
    fun provideTripApprovalUseCase(application: Application,tripApprovalRepository: TripApprovalStore,
                                      manageDateTime: TimeFormatter, locationResultMapper: SelectedPlaceExtractor
                                      ,manageTripCost: TripCostCalculator, placeDetailsDatasource: PlaceDetailsDataSource): CarLocationUseCase {
        return TripApprovalCarUseCase(application, tripApprovalRepository,manageDateTime,locationResultMapper,manageTripCost,placeDetailsDatasource)
    }

    /**
     * Yields the flight use case, which needs neither the time formatter nor the cost calculator.
     */
    fun provideLocationDetailsUseCase(tripApprovalRepository: TripApprovalStore,placeDetailsDatasource: PlaceDetailsDataSource, locationResultMapper: SelectedPlaceExtractor): FlightDetailsUseCase {
        return TripApprovalFlightUseCase(tripApprovalRepository, placeDetailsDatasource, locationResultMapper)
    }

    /**
     * Yields the hotel use case from the same repository, formatter, cost calculator and place
     * helpers as the car builder, without the Application.
     */
    fun provideCreateTripUseCase(tripApprovalRepository: TripApprovalStore, manageDateTime: TimeFormatter,
                                 manageTripCost: TripCostCalculator,
                                 placeDetailsDatasource: PlaceDetailsDataSource, locationResultMapper: SelectedPlaceExtractor): HotelLocationUseCase {
        return HotelDetailsUseCaseImpl(tripApprovalRepository, manageDateTime, manageTripCost, placeDetailsDatasource, locationResultMapper)
    }

}
