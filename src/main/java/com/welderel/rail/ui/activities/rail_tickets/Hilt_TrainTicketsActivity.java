/*
 * Connects TrainTicketsActivity to Dagger Hilt on top of BookingCommonBaseActivity. Once the
 * context becomes available, the listener registered in the constructor calls inject(), which
 * hands the activity to TrainTicketsActivityInjector from a lazily created
 * ActivityComponentManager. onCreate takes the retained SavedStateHandleHolder, onDestroy clears
 * it, and the default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.welderel.rail.ui.activities.rail_tickets;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BookingCommonBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TrainTicketsActivity extends BookingCommonBaseActivity implements GeneratedComponentManagerHolder {

    /**
     * This field is created lazily by componentManager(). Because it is volatile, a reference
     * written inside the synchronized block is seen by other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder retainedManager;
    /**
     * Makes inject() act only on its first call for this instance.
     */
    private boolean injected = false;

    Hilt_TrainTicketsActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initComponentManager() {
        // This step is skipped when the Application is not a Hilt component holder;
        // retainedManager then stays null, so onDestroy checks before clearing.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            retainedManager = componentManager().getSavedStateHandleHolder();
            if (retainedManager.isInvalid()) {
                retainedManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Rechecking under componentManagerLock ensures only one ActivityComponentManager is
        // created, and later callers skip the lock.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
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
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((TrainTicketsActivityInjector) generatedComponent())
                    .inject((TrainTicketsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retainedManager != null) {
            retainedManager.clear();
        }
    }
}
