package com.welderel.tripapproval.data.di

import android.app.Application
import android.content.Context
import com.utils.common.app.SettingsManager
import com.welderel.tripapproval.data.manager.TripApprovalRequestManager
import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource
import com.welderel.tripapproval.data.usecase.CreateTripUseCaseImpl
import com.welderel.tripapproval.data.usecase.DateTimeUseCaseImpl
import com.welderel.tripapproval.data.usecase.TripApprovalCarUseCase
import com.welderel.tripapproval.data.usecase.TripApprovalFlightUseCase
import com.welderel.tripapproval.data.usecase.TripApprovalRepositoryImpl
import com.welderel.tripapproval.data.usecase.TripCostUseCaseImpl
import com.welderel.tripapproval.data.usecase.UserSettingsUseCaseImpl
import com.welderel.tripapproval.domain.repository.TripApprovalRepository
import com.welderel.tripapproval.domain.usecase.CreateTripUseCase
import com.welderel.tripapproval.domain.usecase.LocationResultMapperUseCase
import com.welderel.tripapproval.domain.usecase.ManageDateTime
import com.welderel.tripapproval.domain.usecase.ManageTripCost
import com.welderel.tripapproval.domain.usecase.TripApprovalLocationUseCase
import com.welderel.tripapproval.domain.usecase.TripApprovalUseCase
import com.welderel.tripapproval.domain.usecase.UserSettingsManager

/**
 * Plain factory functions with no caching: each call builds a new object, so callers must keep and
 * pass one instance wherever sharing is needed.
 */
object TripApprovalModule {

    fun provideTripApprovalRepository(tripApprovalRequestManager: TripApprovalRequestManager) : TripApprovalRepository{

        return TripApprovalRepositoryImpl(tripApprovalRequestManager)
    }

    /**
     * Each call returns a new manager, so repositories built from separate calls do not share one.
     */
    fun provideTripApprovalRequestManager():TripApprovalRequestManager{
        return TripApprovalRequestManager()
    }

    /**
     * Obtained through getInstance rather than constructed here.
     */
    fun provideSettingsManager(context: Context):SettingsManager{
        return SettingsManager.getInstance(context)
    }

    fun provideUserSettingsManager(settingsManager: SettingsManager) : UserSettingsManager {
        return UserSettingsUseCaseImpl(settingsManager)
    }

    /**
     * The constructor takes date-time first and user settings second, the reverse of this
     * function's parameter order.
     */
    fun provideTripCostManager(manageUserSettings : UserSettingsManager,manageDateTime: ManageDateTime) : ManageTripCost {
        return TripCostUseCaseImpl(manageDateTime,manageUserSettings)
    }

    fun provideDateTimeManager(context: Context) : ManageDateTime{
        return DateTimeUseCaseImpl(context)
    }

    /**
     * The TripApprovalUseCase binding is built as TripApprovalCarUseCase from all six
     * dependencies.
     */
    fun provideTripApprovalUseCase(application: Application,tripApprovalRepository: TripApprovalRepository,
                                      manageDateTime: ManageDateTime, locationResultMapper: LocationResultMapperUseCase
                                      ,manageTripCost: ManageTripCost, placeDetailsDatasource: PlaceDetailsDataSource): TripApprovalUseCase {
        return TripApprovalCarUseCase(application, tripApprovalRepository,manageDateTime,locationResultMapper,manageTripCost,placeDetailsDatasource)
    }

    /**
     * The TripApprovalLocationUseCase binding is built as TripApprovalFlightUseCase.
     */
    fun provideLocationDetailsUseCase(tripApprovalRepository: TripApprovalRepository,placeDetailsDatasource: PlaceDetailsDataSource, locationResultMapper: LocationResultMapperUseCase): TripApprovalLocationUseCase {
        return TripApprovalFlightUseCase(tripApprovalRepository, placeDetailsDatasource, locationResultMapper)
    }

    fun provideCreateTripUseCase(tripApprovalRepository: TripApprovalRepository, manageDateTime: ManageDateTime,
                                 manageTripCost: ManageTripCost,
                                 placeDetailsDatasource: PlaceDetailsDataSource, locationResultMapper: LocationResultMapperUseCase): CreateTripUseCase {
        return CreateTripUseCaseImpl(tripApprovalRepository, manageDateTime, manageTripCost, placeDetailsDatasource, locationResultMapper)
    }

}
