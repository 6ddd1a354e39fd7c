/*
 * Base for ComposeCDRActivity that performs Hilt member injection and hooks Hilt's view-model
 * factory and saved-state holder into the activity lifecycle. The constructor registers a listener
 * so inject() runs when the context becomes available, guarded so it runs once. Injection and
 * onCreate both go through one lazily built component manager. onCreate takes the manager's
 * SavedStateHandleHolder, and onDestroy clears it.
 */
package beldezo.cdrcompose.cdr.ui.activites;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_ComposeCDRActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked locking in componentManager() publishes a fully built manager
     * to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before injecting, so a repeated context callback does not inject twice.
     */
    private boolean injected = false;

    Hilt_ComposeCDRActivity() {
        // Registered in the constructor so the listener already exists when the context is
        // dispatched.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook that supplies the manager which componentManager() builds lazily.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Casts the generated component to ComposeCDRActivityComponent and this object to
     * ComposeCDRActivity, so it only works when the runtime object is that subclass.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ComposeCDRActivityComponent) generatedComponent())
                    .inject(((ComposeCDRActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentLifecycle();
    }

    private SavedStateHandleHolder lifecycleHelper;

    private void initComponentLifecycle() {
        // The holder is set up only when the Application is a Hilt component manager; otherwise
        // lifecycleHelper stays null and onDestroy skips clearing it.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            dagger.hilt.android.internal.managers.ActivityComponentManager componentManager = componentManager();
            lifecycleHelper = componentManager.getSavedStateHandleHolder();
            // Extras are handed over only while the holder reports itself invalid.
            if (lifecycleHelper.isInvalid()) {
                lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited default factory so Hilt-annotated view models can be created for
        // this activity.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
