/*
 * Declares an abstract base for Hilt's activity-retained component, exposing the builder entry
 * point for activity components and the retained lifecycle entry point.
 */
package com.utils.common.app;

public abstract class ViewModelComponentBase implements dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
