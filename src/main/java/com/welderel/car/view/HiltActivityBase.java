/*
 * Base activity that sets up Hilt injection by hand. The constructor registers a context-available
 * listener that injects the activity once, through the generated component cast to
 * ActivityInjector. The component manager is created lazily with double-checked locking, and the
 * default view model factory is wrapped so that Hilt can supply view models. onCreate prepares the
 * saved-state holder when the application is a GeneratedComponentManager, and onDestroy clears it.
 */
package com.welderel.car.view;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BookingCommonBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltActivityBase extends BookingCommonBaseActivity implements GeneratedComponentManagerHolder {
    private SavedStateHandleHolder lifecycleManager;

    /**
     * Volatile so that the unsynchronized first check in componentManager sees a fully created
     * manager.
     */
    private volatile ActivityComponentManager componentManagerCache;
    private final Object componentLock = new Object();
    /**
     * Guards inject so that repeated context-available events inject only once.
     */
    private boolean injected = false;

    HiltActivityBase() {
        registerInjector();
    }

    /**
     * Registered in the constructor so that inject runs as soon as the activity's context becomes
     * available.
     */
    private void registerInjector() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    private void initHiltViewModels() {
        // Without a generated application component, the holder is never fetched and
        // lifecycleManager stays null, which onDestroy checks for.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }

        lifecycleManager = componentManager().getSavedStateHandleHolder();
        // Extras are set only when the holder is invalid, which leaves an already valid holder
        // untouched.
        if (lifecycleManager.isInvalid()) {
            lifecycleManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the cache is empty, and the second
     * check stops two threads from each creating a manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
    }

    /**
     * Overridable factory, called at most once through componentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Wraps the default factory so that view models can be created by Hilt.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this activity once, when its context becomes available.
     */
    protected void inject() {
        // The flag is set before injecting, so a re-entrant call returns without injecting twice.
        // The injector accepts only CarBookingActivity, so this base is cast to it.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectInto((CarBookingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHiltViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initHiltViewModels returned early, in which case there is nothing to clear.
        if (lifecycleManager != null) {
            lifecycleManager.clear();
        }
    }
}
