/*
 * Wires Dagger Hilt injection into TripApprovalActivity. A listener registered in the constructor
 * calls inject once the context is available. inject casts the lazily built component to
 * TripApprovalActivityInjector and injects the activity a single time. onCreate then attaches a
 * SavedStateHandleHolder from the component manager, which onDestroy clears. ViewModels come from
 * a Hilt factory that wraps the default one.
 */
package com.welderel.tripapproval.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BookingCommonBaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/** Generated class from Hilt. Do not modify. */
public abstract class Hilt_TripApprovalActivity extends BookingCommonBaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * Volatile so that the double-checked locking in componentManager never hands another thread a
   * half-built manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInstance;
  private final Object componentManagerLock = new Object();

  /**
   * Guards inject, so a repeated context-available callback does not inject a second time.
   */
  private boolean injected = false;

  Hilt_TripApprovalActivity() {
    super();
    // Registering in the constructor means inject runs as soon as the activity's context becomes
    // available, before fields are used.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private SavedStateHandleHolder savedStateComponent;

  private void initViewModelState() {
    // Only built when the Application is a dagger.hilt.internal.GeneratedComponentManager; otherwise the field stays null
    // and onDestroy skips it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      SavedStateHandleHolder savedStateComponent = componentManager().getSavedStateHandleHolder();
      this.savedStateComponent = savedStateComponent;
      // Extras are supplied only when the holder reports invalid; a valid holder keeps the extras
      // it already has.
      if (savedStateComponent.isInvalid()) {
        savedStateComponent
            .setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // The first check skips the lock once the manager exists. The second check, under the lock,
    // stops two racing threads from each creating one.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Creates a default {@code ComponentManager} to be returned by {@link #componentManager()}.
   * <p>
   * Supports overriding for custom components.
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
    // Passes the superclass factory in as the fallback, so ViewModels outside Hilt still come from
    // the default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call made during injection returns
      // early.
      injected = true;
      ((TripApprovalActivityInjector) generatedComponent()).injectActivity((TripApprovalActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, so the holder is set up only once the base activity has been
    // created.
    initViewModelState();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateComponent = this.savedStateComponent;
    if (savedStateComponent != null) {
      savedStateComponent.clear();
    }
  }
}
