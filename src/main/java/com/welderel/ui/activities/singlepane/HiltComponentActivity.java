/*
 * Joins an activity to a Hilt dependency graph and fills its injected members once. The
 * constructor registers a listener that calls inject() when androidx reports the context
 * available, which happens during the superclass creation, so injection comes before the rest of
 * onCreate. componentManager() lazily builds one ActivityComponentManager, and both
 * generatedComponent() and the saved-state setup use it. onCreate prepares the
 * SavedStateHandleHolder used by view models, and onDestroy clears it.
 */
package com.welderel.ui.activities.singlepane;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base activity that performs Hilt injection for {@link ItemViewRootActivity}.
 */
abstract class HiltComponentActivity extends SinglePaneItineraryActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Built lazily by componentManager(); volatile so the unlocked first check sees a fully
     * constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager cachedComponentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject() so members are filled only once, even if the context listener fires again.
     */
    private boolean injected = false;
    /**
     * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
     * checks it before clearing.
     */
    private SavedStateHandleHolder lifecycleHelper;

    HiltComponentActivity() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    // Wraps the default factory with Hilt's view model factory.
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initViewModelComponent() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            // Extras are supplied only while the holder is invalid; a holder that is already set
            // up is reused as it is.
            if (lifecycleHelper.isInvalid()) {
                lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager to be used by this Activity.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while no manager exists, and the second
        // check stops two threads from each creating one.
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the behavior of the component manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Injects the activity once, using {@link ItemViewInjector}.
     */
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a call made during injection does not start a second one.
            injected = true;
            // The component must implement ItemViewInjector, and the runtime object must be an
            // ItemViewRootActivity; if either does not hold, a cast throws ClassCastException.
            ItemViewInjector injector = (ItemViewInjector) generatedComponent();
            injector.inject((ItemViewRootActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point injection has already happened through the
        // context listener.
        initViewModelComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }

}
