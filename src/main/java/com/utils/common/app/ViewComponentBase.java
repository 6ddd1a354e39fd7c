/*
 * Declares an abstract base for Hilt's ViewModelComponent that exposes the view model factories
 * entry point.
 */
package com.utils.common.app;

public abstract class ViewComponentBase implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
