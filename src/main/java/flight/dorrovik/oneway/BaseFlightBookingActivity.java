package flight.dorrovik.oneway;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class for the one-way flights list. inject() casts this to
 * DorroVikOneWayFlightsListActivity, so only that class can extend it.
 */
abstract class BaseFlightBookingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder viewModelManager;

  // Holds a reference to the ActivityComponentManager. This needs to be volatile to prevent issues
  // with the double check locking pattern.
  private volatile ActivityComponentManager componentManager;

  // Lock to be used when checking for creation of ActivityComponentManager.
  private final Object componentManagerLock = new Object();

  // Boolean to ensure this activity is only injected once.
  private boolean injected = false;

  BaseFlightBookingActivity() {
    // Registering in the constructor makes injection run inside super.onCreate, before
    // initViewModelCreation uses the component.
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

  private void initViewModelCreation() {
    // Without a generated Hilt application, viewModelManager stays null. onDestroy checks for
    // that.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelManager = (componentManager().getSavedStateHandleHolder());

      if (viewModelManager.isInvalid()) {
        viewModelManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Lazily provides the Activity-level component manager.
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Synchronize on componentManagerLock to avoid multiple initializations.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager. Subclasses can override to create custom instances.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Implement {@link GeneratedComponentManagerHolder}.
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  // Inject the Activity, if it hasn't already been injected.
  protected void inject() {
    if (!injected) {
      // Use an internal boolean to ensure inject is only called one time.
      injected = true;
      ((FlightsListBinder) generatedComponent()).inject(((DorroVikOneWayFlightsListActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViewModelCreation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (viewModelManager != null) {
      viewModelManager.clear();
    }
  }
}
