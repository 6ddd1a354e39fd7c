/*
 * Base activity that injects DestinationIntelligenceActivity's members through
 * DestinationIntelligenceComponent and connects it to Hilt's view-model machinery. Injection is
 * triggered from a context-available listener registered in the constructor and runs at most once,
 * guarded by a flag. The component manager is created lazily and shared by injection,
 * generatedComponent and the saved-state holder lookup. onCreate fetches the
 * SavedStateHandleHolder, filling in default creation extras when it is invalid, and onDestroy
 * clears it.
 */
package com.welderel.travelalerts.destinationintelligence.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_DestinationIntelligenceActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private SavedStateHandleHolder viewModelProvisionHelper;
    /**
     * Volatile so the double-checked creation in componentManager publishes a fully built manager
     * to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injection starts, so a second context-available callback returns without
     * injecting again.
     */
    private boolean injected = false;

    Hilt_DestinationIntelligenceActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_DestinationIntelligenceActivity.this.inject();
            }
        });
    }

    /**
     * When the application is not a dagger.hilt.internal.GeneratedComponentManager, viewModelProvisionHelper stays null,
     * which onDestroy checks for.
     */
    private void initViewModelCreationExtras() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.viewModelProvisionHelper = holder;
            if (holder.isInvalid()) {
                this.viewModelProvisionHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked locking: the unlocked null test avoids taking the lock once the manager
     * exists, and the second test inside the lock stops two threads from each creating one.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (this.generatedComponentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = createComponentManager();
                }
            }
        }
        return this.generatedComponentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory, so view models requested
        // through the default factory go through Hilt first.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((DestinationIntelligenceComponent) generatedComponent()).injectActivity((DestinationIntelligenceActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViewModelCreationExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder provisionHelper = this.viewModelProvisionHelper;
        if (provisionHelper != null) {
            provisionHelper.clear();
        }
    }
}
