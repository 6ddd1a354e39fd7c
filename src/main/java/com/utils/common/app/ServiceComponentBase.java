/*
 * Declares an abstract base whose type joins ApplicationInjector, which HiltBaseApplication calls
 * to inject the application, with a rail profile provider and Hilt's internal entry points.
 */
package com.utils.common.app;

import com.welderel.newsearch.view.RailProfileProvider;

public abstract class ServiceComponentBase implements
        ApplicationInjector,
        RailProfileProvider,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
