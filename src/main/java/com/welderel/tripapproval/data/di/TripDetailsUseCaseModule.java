/*
 * Static factory that produces a HotelLocationUseCase through
 * TripApprovalModule.provideCreateTripUseCase. Its inputs are the approval store, time formatter,
 * cost calculator, place-details source and place extractor.
 */
package com.welderel.tripapproval.data.di;

import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource;
import com.welderel.tripapproval.domain.repository.TripApprovalStore;
import com.welderel.tripapproval.domain.usecase.HotelLocationUseCase;
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor;
import com.welderel.tripapproval.domain.usecase.TimeFormatter;
import com.welderel.tripapproval.domain.usecase.TripCostCalculator;

public abstract class TripDetailsUseCaseModule implements dagger.internal.Factory {

    public static HotelLocationUseCase provideTripDetailsUseCase(
            TripApprovalStore tripApprovalStore,
            TimeFormatter timeFormatter,
            TripCostCalculator tripCostCalculator,
            PlaceDetailsDataSource placeDetailsDataSource,
            SelectedPlaceExtractor selectedPlaceExtractor
    ) {

        // The five inputs are forwarded in their declared order. A null from the module method
        // makes checkNotNullFromProvides throw instead of injecting null.
        return (HotelLocationUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideCreateTripUseCase(tripApprovalStore, timeFormatter, tripCostCalculator, placeDetailsDataSource, selectedPlaceExtractor));
    }
}
