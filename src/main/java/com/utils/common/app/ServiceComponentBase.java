package com.utils.common.app;

import com.welderel.newsearch.view.RailProfileProvider;

/**
 * Carries ApplicationInjector, the type HiltBaseApplication casts its generated component to.
 */
public abstract class ServiceComponentBase implements
        ApplicationInjector,
        RailProfileProvider,
        dagger.hilt.android.flags.a.a_2,
        dagger.hilt.android.internal.managers.b.b_2,
        dagger.hilt.internal.a {
}
