/*
 * Static factory that gets a SettingsManager for a Context from
 * TripApprovalModule.provideSettingsManager; checkNotNullFromProvides throws if that result is
 * null.
 */
package com.welderel.tripapproval.data.di;

import android.content.Context;

import com.utils.common.app.SettingsManager;

public abstract class AppContextModule implements dagger.internal.Factory {

    public static SettingsManager provideAppContext(Context context) {
        return (SettingsManager) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideSettingsManager(context));
    }
}
