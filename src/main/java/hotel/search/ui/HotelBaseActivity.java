/*
 * Wires Dagger Hilt injection for HotelBookingCwtActivity. A lazily created
 * ActivityComponentManager supplies the generated component, a context-available listener performs
 * the injection once, and the default ViewModel factory is wrapped with Hilt's factory. onCreate
 * links the component's SavedStateHandleHolder to the default creation extras, and onDestroy
 * clears it.
 */
package hotel.search.ui;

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

abstract class HotelBaseActivity extends BookingCommonBaseActivity implements GeneratedComponentManagerHolder {
	/**
	 * volatile makes the double-checked read in getComponentManager see a fully built manager.
	 */
	private volatile ActivityComponentManager componentManager;
	private final Object componentManagerLock = new Object();
	/**
	 * Keeps inject idempotent if it is reached more than once.
	 */
	private boolean injected = false;

	private SavedStateHandleHolder savedStateHandleHolder;

	public GeneratedComponentManager componentManager() {
		return getComponentManager();
	}

	// Lazily creates the component manager with double-checked locking.
	public final ActivityComponentManager getComponentManager() {
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	HotelBaseActivity() {
		super();
		// The listener fires during ComponentActivity.onCreate, so injection is finished before a
		// subclass's onCreate code that follows its super call.
		registerContextListener();
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	private void initSavedStateHandle() {
		// Only an application that is itself a component manager gets a holder; otherwise the
		// field stays null and onDestroy skips clearing.
		if (this.getApplication() instanceof GeneratedComponentManager) {
			this.savedStateHandleHolder = this.getComponentManager().getSavedStateHandleHolder();
			if (this.savedStateHandleHolder.isInvalid()) {
				this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
			}
		}
	}

	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	@Override public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	protected void inject() {
		if (!injected) {
			// The cast requires this instance to be a HotelBookingCwtActivity and the component to
			// implement HotelActivityInjector.
			injected = true;
			((HotelActivityInjector) generatedComponent()).injectActivity((HotelBookingCwtActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initSavedStateHandle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.savedStateHandleHolder != null) {
			this.savedStateHandleHolder.clear();
		}
	}
}
