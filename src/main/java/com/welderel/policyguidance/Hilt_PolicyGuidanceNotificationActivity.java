/*
 * Base activity that wires Hilt injection into PolicyGuidanceNotificationActivity. The constructor
 * registers a context-available listener that calls inject. inject casts the generated component
 * to PolicyGuidanceInjector and injects the activity at most once. componentManager creates a
 * single ActivityComponentManager lazily under a double-checked lock, and generatedComponent reads
 * through it. The default ViewModel factory is routed through Hilt's activity factory.
 */
package com.welderel.policyguidance;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BaseActivity;

public abstract class Hilt_PolicyGuidanceNotificationActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Volatile so the double-checked lock in componentManager publishes a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager;
    /**
     * Guards the one-time manager creation in componentManager.
     */
    private final Object componentLock = new Object();
    /**
     * Set before injecting, so later calls to inject do nothing.
     */
    private boolean injected = false;

    Hilt_PolicyGuidanceNotificationActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(final Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt's activity factory, and ViewModel lookups on this
        // activity use the result.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }

        return activityComponentManager;
    }

    /**
     * Protected so a subclass can supply another manager; componentManager calls it at most once
     * per instance.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PolicyGuidanceInjector) generatedComponent())
                    .injectPolicyGuidanceNotificationActivity((PolicyGuidanceNotificationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the single manager returned by componentManager.
        return componentManager().generatedComponent();
    }
}
