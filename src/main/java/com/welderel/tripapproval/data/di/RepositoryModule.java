/*
 * Static factory that produces the TripApprovalStore from a TripApprovalDataStore through
 * TripApprovalModule.provideTripApprovalRepository. checkNotNullFromProvides throws if that method
 * returns null.
 */
package com.welderel.tripapproval.data.di;

import com.welderel.tripapproval.data.manager.TripApprovalDataStore;
import com.welderel.tripapproval.domain.repository.TripApprovalStore;

public abstract class RepositoryModule implements dagger.internal.Factory {

    public static TripApprovalStore provideRepository(
            TripApprovalDataStore tripApprovalDataStore
    ) {

        return (TripApprovalStore) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideTripApprovalRepository(tripApprovalDataStore));
    }
}
