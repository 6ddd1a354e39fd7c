/*
 * Static factory that builds a CarLocationUseCase by delegating to
 * TripApprovalModule.provideTripApprovalUseCase. Its inputs are the application, approval store,
 * time formatter, place extractor, cost calculator and place-details source.
 */
package com.welderel.tripapproval.data.di;

import android.app.Application;

import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource;
import com.welderel.tripapproval.domain.repository.TripApprovalStore;
import com.welderel.tripapproval.domain.usecase.CarLocationUseCase;
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor;
import com.welderel.tripapproval.domain.usecase.TimeFormatter;
import com.welderel.tripapproval.domain.usecase.TripCostCalculator;

public abstract class ApproveTripUseCaseModule implements dagger.internal.Factory {

    public static CarLocationUseCase provideApproveTripUseCase(
            Application application,
            TripApprovalStore tripApprovalStore,
            TimeFormatter timeFormatter,
            SelectedPlaceExtractor selectedPlaceExtractor,
            TripCostCalculator tripCostCalculator,
            PlaceDetailsDataSource placeDetailsDataSource
    ) {

        // The six arguments are forwarded in their declared order. checkNotNullFromProvides throws
        // a NullPointerException if the module method returns null, so a null use case is never
        // injected.
        return (CarLocationUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideTripApprovalUseCase(application, tripApprovalStore, timeFormatter, selectedPlaceExtractor, tripCostCalculator, placeDetailsDataSource));
    }
}
