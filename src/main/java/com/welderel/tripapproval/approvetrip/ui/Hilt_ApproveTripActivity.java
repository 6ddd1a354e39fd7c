package com.welderel.tripapproval.approvetrip.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.t0;

import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;

import dagger.hilt.android.internal.managers.g;

/**
 * Hilt base for ApproveTripActivity. Injection is tied to the activity getting a Context, and the
 * retained component lives from onCreate to onDestroy.
 */
public abstract class Hilt_ApproveTripActivity extends SinglePaneItineraryActivity implements dagger.hilt.internal.c {
    private g retainedComponentManager;
    private volatile dagger.hilt.android.internal.managers.a componentManagerInstance;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The listener is registered in the constructor so it is in place before
     * ComponentActivity.onCreate reports the Context. Registered any later, inject would never
     * run.
     */
    Hilt_ApproveTripActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.b() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }


    /**
     * Skipped unless the application is a dagger.hilt.internal.b, which leaves
     * retainedComponentManager null.
     */
    private void initRetainedComponent() {
        if ((getApplication() instanceof dagger.hilt.internal.b)) {
            g retainedComponentManager = componentManager().b();
            this.retainedComponentManager = retainedComponentManager;
            if (retainedComponentManager.b()) {
                retainedComponentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked locking. componentManagerInstance is volatile so a thread that skips the lock
     * never sees a half-built manager.
     */
    public final dagger.hilt.android.internal.managers.a componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    protected dagger.hilt.android.internal.managers.a createComponentManager() {
        return new dagger.hilt.android.internal.managers.a(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public t0.c getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The injected flag makes repeat calls no-ops, so a subclass calling inject() again does not
     * inject twice.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ApproveTripActivityComponent) generatedComponent()).injectActivity(((ApproveTripActivity) dagger.hilt.internal.e.a(this)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate reports the Context, so fields are injected before initRetainedComponent
        // and before any subclass onCreate code.
        super.onCreate(savedInstanceState);
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initRetainedComponent skipped the assignment.
        if (retainedComponentManager != null) {
            retainedComponentManager.a();
        }
    }
}
