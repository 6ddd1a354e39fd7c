/*
 * Hilt base for PolicyGuidanceNotificationActivity. It injects the activity's fields once, when
 * its context becomes available. It builds the ActivityComponentManager lazily and caches it. It
 * hands the SavedStateHandleHolder the view-model creation extras in onCreate and clears the
 * holder in onDestroy. The default ViewModel factory goes through Hilt, so injected view models
 * resolve from the same component.
 */
package com.welderel.policyguidance.view;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_PolicyGuidanceNotificationActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private SavedStateHandleHolder lifecycleManager;
    /**
     * Marked volatile so that the double-checked lock in componentManager publishes a fully
     * constructed manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registering in the constructor ensures injection runs as soon as the context is available,
     * which is before this class's onCreate body.
     */
    Hilt_PolicyGuidanceNotificationActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PolicyGuidanceNotificationActivity.this.inject();
            }
        });
    }

    private void initViewModelExtras() {
        // lifecycleManager is assigned only when the application is a dagger.hilt.internal.GeneratedComponentManager.
        // Otherwise it stays null, which onDestroy checks.
        if ((this.getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager)
                && (lifecycleManager = componentManager().getSavedStateHandleHolder()).isInvalid()) {
            lifecycleManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (cachedComponentManager == null) {
            synchronized(componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Protected so a subclass can supply another manager. componentManager calls it at most once
     * per instance.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so view models that are not Hilt-injected still come from
        // the original factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag keeps a repeated context callback from injecting the fields twice.
        if (!injected) {
            injected = true;
            ((PolicyGuidanceInjector) generatedComponent())
                    .inject((PolicyGuidanceNotificationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application is not a Hilt generated component manager.
        if (lifecycleManager != null) {
            lifecycleManager.clear();
        }
    }
}
