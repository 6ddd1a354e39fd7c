/*
 * Static factory that builds the TripCostCalculator from the user-settings provider and the time
 * formatter through TripApprovalModule.provideTripCostManager. checkNotNullFromProvides throws if
 * that returns null, so dependents never get a null calculator.
 */
package com.welderel.tripapproval.data.di;

import com.welderel.tripapproval.domain.usecase.TimeFormatter;
import com.welderel.tripapproval.domain.usecase.TripCostCalculator;
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider;

public abstract class UseCaseBindingModule implements dagger.internal.Factory {

    public static TripCostCalculator provideUseCaseBinding(UserSettingsProvider appManager, TimeFormatter dateTimeManager) {

        return (TripCostCalculator) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideTripCostManager(appManager, dateTimeManager));
    }
}
