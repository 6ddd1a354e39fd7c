package com.welderel.newsearch;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.utils.common.app.BookingCommonBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for NewSearchActivity. inject() casts this to that class, so any other subclass fails with
 * a ClassCastException when its context first attaches.
 */
abstract class NewSearchBaseActivity extends BookingCommonBaseActivity implements GeneratedComponentManagerHolder {

  // Holder that receives the default view-model creation extras.
  private SavedStateHandleHolder retainedComponentManager;

  // Lazy-initialized and cached component.
  private volatile ActivityComponentManager componentManager;

  // Lock for component.
  private final Object componentLock = new Object();
  /**
   * The listener is registered here so injection runs as soon as the base context attaches, before
   * onCreate.
   */
  NewSearchBaseActivity() {
    // Register an onContextAvailableListener to lazy-inject the component when this activity's
    // base-context is attached.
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

  /**
   * Hands the default view-model creation extras to the holder when it is invalid.
   * <p>
   * Called from {@link #onCreate(Bundle)} right after {@code super.onCreate}.
   */
  private void initRetainedComponent() {
    // Applies only when the Application implements GeneratedComponentManager. Otherwise the holder
    // stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedComponentManager = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder is invalid, so a holder that is already set up keeps
      // its earlier extras.
      if (retainedComponentManager.isInvalid()) {
        retainedComponentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initRetainedComponent();
  }

  /**
   * Returns the cached component or creates one.
   * <p>
   * Override {@link #createComponentManager()} if you want to customize the creation.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The volatile field makes the second null check see another thread's
    // write, so createComponentManager runs at most once per instance.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates and returns the {@link ActivityComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory rather than replacing it.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag limits injection to one run even if the context listener fires again.
    if (!injected) {
      injected = true;
      ((NewSearchInjector) generatedComponent()).inject(((NewSearchActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
  private boolean injected = false;
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is null when initRetainedComponent skipped setup.
    if (retainedComponentManager != null) {
      retainedComponentManager.clear();
    }
  }
}
