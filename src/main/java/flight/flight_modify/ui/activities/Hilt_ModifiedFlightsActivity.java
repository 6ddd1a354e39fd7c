/*
 * Sets up Hilt injection for ModifiedFlightsActivity. The constructor registers a
 * context-available listener that calls inject(), which runs only once through the lazily created
 * activity component. In onCreate, after super.onCreate, the activity fetches the component
 * manager's SavedStateHandleHolder and gives it the default ViewModel creation extras when the
 * holder is invalid. onDestroy clears the holder. The default ViewModel factory is wrapped by
 * Hilt's activity factory so that injected ViewModels can be created.
 */
package flight.flight_modify.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BookingCommonBaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_ModifiedFlightsActivity extends BookingCommonBaseActivity
        implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    private SavedStateHandleHolder hiltManager;

    /**
     * Volatile so that the double-checked locking in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject() so that repeated context-available callbacks do not inject a second time.
     */
    private boolean injected = false;

    /**
     * Adds an {@link OnContextAvailableListener} to prepare this
     * activity to be injected before super.onCreate().
     */
    Hilt_ModifiedFlightsActivity() {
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

    private void initComponent() {
        // hiltManager stays null unless the application is a dagger.hilt.internal.GeneratedComponentManager. onDestroy
        // checks for that null.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            hiltManager = componentManager().getSavedStateHandleHolder();
            // Extras are supplied only when the holder reports itself invalid, so a valid holder
            // keeps its existing state.
            if (hiltManager.isInvalid()) {
                hiltManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it lazily.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        // Protected so that a subclass can supply a different manager; componentManager() calls it
        // at most once.
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, which stays the fallback for ViewModels that Hilt does not
        // provide.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this activity once through the generated component.
     */
    protected void inject() {
        if (!injected) {
            // Set before injectInto runs, so any call to inject() during injection is skipped.
            injected = true;
            ((flight.flight_modify.ui.activities.ModifiedFlightsComponent) generatedComponent())
                    .injectInto((ModifiedFlightsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the application and default creation extras are available
        // to the holder.
        initComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hiltManager != null) {
            hiltManager.clear();
        }
    }
}
