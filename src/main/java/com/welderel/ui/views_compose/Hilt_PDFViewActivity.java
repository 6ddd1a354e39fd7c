/*
 * Supplies Dagger Hilt injection for PDFViewActivity through an abstract base activity. The
 * constructor registers a context-available listener that calls inject() once. inject() casts the
 * object from generatedComponent() to PDFViewActivityComponent and injects the activity. The
 * component manager is built lazily and shared by every caller. onCreate then takes its
 * SavedStateHandleHolder and onDestroy clears it, so the holder lives for one activity instance,
 * and ViewModels are created through Hilt's activity factory layered over the default one.
 */
package com.welderel.ui.views_compose;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.welderel.ui.activities.RootActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_PDFViewActivity extends RootActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first read in componentManager() sees a fully built manager
     * published by another thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private SavedStateHandleHolder savedComponentManager;

    Hilt_PDFViewActivity() {
        // Registering in the constructor puts the listener in place before onCreate, when androidx
        // dispatches context availability, so injection finishes during super.onCreate.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PDFViewActivity.this.inject();
            }
        });
    }

    /**
     * Runs only when the application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise
     * savedComponentManager stays null and onDestroy skips its cleanup.
     */
    private void initComponentManager() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            SavedStateHandleHolder b = componentManager().getSavedStateHandleHolder();
            this.savedComponentManager = b;
            // An invalid holder is given the activity's default ViewModel creation extras before
            // it is used.
            if (b.isInvalid()) {
                this.savedComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, so
        // concurrent first calls create exactly one.
        if (this.activityComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = createComponentManager();
                }
            }
        }
        return this.activityComponentManager;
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
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag turns every call after the first into a no-op, so members are injected once per
        // instance.
        if (!this.injected) {
            this.injected = true;
            ((PDFViewActivityComponent) generatedComponent()).injectPDFViewActivity((PDFViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder manager = this.savedComponentManager;
        if (manager != null) {
            manager.clear();
        }
    }
}
