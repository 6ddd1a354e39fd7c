/*
 * Supplies dependency injection for the home activity through Hilt's activity component manager.
 * The constructor registers a context-available listener, so inject() runs as soon as the activity
 * has a context. inject() takes the lazily built component, casts it to HomeActivityInjector and
 * passes this activity to it. In onCreate the SavedStateHandleHolder is fetched from the same
 * manager, but only when the application hosts a component, and onDestroy clears it. View models
 * are created through Hilt's activity factory, which wraps the default one.
 */
package com.welderel.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.welderel.ui.activities.exclusive.HomeRootActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

abstract class InjectableHomeActivity extends HomeRootActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first null check in componentManager sees a fully built manager
     * published by another thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager;

    private final Object lock = new Object();

    /**
     * Set before injecting, so any later call to inject() does nothing.
     */
    private boolean injected = false;

    private SavedStateHandleHolder viewModelManager;

    InjectableHomeActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelManager() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            viewModelManager = componentManager().getSavedStateHandleHolder();
            // The default creation extras are handed over only while the holder reports itself
            // invalid.
            if (viewModelManager.isInvalid()) {
                viewModelManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked: the outer check skips locking once the manager exists, and the inner
        // check under the lock stops two threads from each creating one.
        if (activityComponentManager == null) {
            synchronized (lock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /**
     * Called at most once per activity, from inside the lock in componentManager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            HomeActivityInjector injector = (HomeActivityInjector) generatedComponent();
            HomeActivity activity = (HomeActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectHomeActivity(activity);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViewModelManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when the application did not implement GeneratedComponentManager, because
        // initViewModelManager then assigns nothing.
        if (viewModelManager != null) {
            viewModelManager.clear();
        }
    }
}
