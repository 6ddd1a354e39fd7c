/*
 * Static factory that assembles a FlightDetailsUseCase through
 * TripApprovalModule.provideLocationDetailsUseCase. Its inputs are the approval store,
 * place-details source and place extractor.
 */
package com.welderel.tripapproval.data.di;

import com.welderel.tripapproval.data.repository.PlaceDetailsDataSource;
import com.welderel.tripapproval.domain.repository.TripApprovalStore;
import com.welderel.tripapproval.domain.usecase.FlightDetailsUseCase;
import com.welderel.tripapproval.domain.usecase.SelectedPlaceExtractor;

public abstract class PlaceDetailsUseCaseModule implements dagger.internal.Factory {

    public static FlightDetailsUseCase providePlaceDetailsUseCase(
            TripApprovalStore tripApprovalStore,
            PlaceDetailsDataSource placeDetailsDataSource,
            SelectedPlaceExtractor selectedPlaceExtractor
    ) {

        // The arguments pass straight through in their declared order. checkNotNullFromProvides
        // throws rather than let a null use case reach its dependents.
        return (FlightDetailsUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideLocationDetailsUseCase(tripApprovalStore, placeDetailsDataSource, selectedPlaceExtractor));
    }
}
