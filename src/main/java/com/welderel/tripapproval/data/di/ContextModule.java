/*
 * Static factory that produces a TimeFormatter from a Context through
 * TripApprovalModule.provideDateTimeManager. A null result makes checkNotNullFromProvides throw
 * instead of being injected.
 */
package com.welderel.tripapproval.data.di;

import android.content.Context;

import com.welderel.tripapproval.domain.usecase.TimeFormatter;

public abstract class ContextModule implements dagger.internal.Factory {

    public static TimeFormatter provideContextDependency(
            Context context
    ) {
        return (TimeFormatter) dagger.internal.Preconditions.checkNotNullFromProvides(TripApprovalModule.INSTANCE.provideDateTimeManager(context));
    }

}
