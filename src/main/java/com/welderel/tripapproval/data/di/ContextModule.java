package com.welderel.tripapproval.data.di;

import android.content.Context;

import com.welderel.tripapproval.domain.usecase.TimeFormatter;

public abstract class ContextModule implements dagger.internal.c {

    /**
     * Builds the TimeFormatter from a Context through provideDateTimeManager.
     */
    public static TimeFormatter provideContextDependency(
            Context context
    ) {
        return (TimeFormatter) dagger.internal.f.d(TripApprovalModule.INSTANCE.provideDateTimeManager(context));
    }

}
