/*
 * Base class for a bottom-sheet dialog fragment that runs Hilt dependency injection into
 * RailCardPickerScreen. Each onAttach overload sets up a context wrapper, then calls injectOnce,
 * which gets the component from a lazily built FragmentComponentManager and injects through
 * RailCardPickerScreenInjector. The injected flag is raised before the inject call, so the attach
 * paths together inject at most once per instance. The context, the layout inflater and the
 * default ViewModel factory all go through this fragment's component.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RailCardPickerScreen extends BottomSheetDialogFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    /**
     * Captured together with the wrapper; when true, getContext skips its null check on the base
     * context and returns the cached wrapper.
     */
    private boolean disableGetContextFix;
    /**
     * Volatile is needed for the double-checked lock in componentManager, so other threads
     * never see a partly built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Raised before inject is called, so a second onAttach during the same attach does not inject
     * again.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach or on a re-attach to the same activity; attaching to a
        // different activity throws.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    Hilt_RailCardPickerScreen() {
        super();
    }

    private void initContextWrapper() {
        // Built once per instance; later calls keep the first wrapper instead of wrapping a new
        // base context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((RailCardPickerScreenInjector) generatedComponent()).inject((RailCardPickerScreen) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no base context this returns null, as the framework does, unless the flag turns
        // that check off.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework default so ViewModels requested without an explicit factory go
        // through Hilt's fragment factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a wrapper tied to this fragment, so views it inflates can reach
        // the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
