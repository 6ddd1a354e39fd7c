/*
 * Static factory with no inputs that returns the TripApprovalDataStore from
 * TripApprovalModule.provideTripApprovalRequestManager, and throws if that call yields null.
 */
package com.welderel.tripapproval.data.di;

import com.welderel.tripapproval.data.manager.TripApprovalDataStore;

public abstract class DataStoreModule implements dagger.internal.Factory {

    public static TripApprovalDataStore provideDataStore() {

        return (TripApprovalDataStore) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideTripApprovalRequestManager());
    }
}
