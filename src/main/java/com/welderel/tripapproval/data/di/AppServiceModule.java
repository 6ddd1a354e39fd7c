/*
 * Static factory that turns a SettingsManager into a UserSettingsProvider via
 * TripApprovalModule.provideUserSettingsManager; checkNotNullFromProvides throws rather than pass
 * on a null.
 */
package com.welderel.tripapproval.data.di;

import com.utils.common.app.SettingsManager;
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider;

public abstract class AppServiceModule implements dagger.internal.Factory {

    public static UserSettingsProvider provideAppService(SettingsManager appContext) {

        return (UserSettingsProvider) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideUserSettingsManager(appContext));
    }

}
