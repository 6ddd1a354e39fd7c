/*
 * Base activity that supplies dependencies to ApproveTripActivity through Hilt's activity
 * component manager. The constructor registers a context-available listener, and inject() runs
 * when that event fires. It casts the lazily built component to ApproveTripActivityComponent and
 * hands it this activity. onCreate then links the retained SavedStateHandleHolder, and onDestroy
 * clears it. ViewModels come from Hilt's activity factory, which wraps the superclass default.
 */
package com.welderel.tripapproval.approvetrip.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_ApproveTripActivity extends SinglePaneItineraryActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private SavedStateHandleHolder retainedComponentManager;
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInstance;
    private final Object componentLock = new Object();
    /**
     * Guards inject() so that injectActivity runs at most once per instance, even if the listener
     * fires again or a subclass calls inject() itself.
     */
    private boolean injected = false;

    Hilt_ApproveTripActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }


    /**
     * Skipped unless the application is a dagger.hilt.internal.GeneratedComponentManager, which leaves
     * retainedComponentManager null.
     */
    private void initRetainedComponent() {
        if ((getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager)) {
            SavedStateHandleHolder retainedComponentManager = componentManager().getSavedStateHandleHolder();
            this.retainedComponentManager = retainedComponentManager;
            // When the holder reports itself invalid, it is given the activity's default ViewModel
            // creation extras.
            if (retainedComponentManager.isInvalid()) {
                retainedComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking. The volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Overridable hook that componentManager() calls at most once per activity.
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
        // Hilt-provided ViewModels are resolved through the wrapper, and other ViewModels fall
        // back to the superclass factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ApproveTripActivityComponent) generatedComponent()).injectActivity(((ApproveTripActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the context-available listener has already
        // injected the activity.
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is null when initRetainedComponent skipped setup, and this guard keeps that
        // case from throwing.
        if (retainedComponentManager != null) {
            retainedComponentManager.clear();
        }
    }
}
