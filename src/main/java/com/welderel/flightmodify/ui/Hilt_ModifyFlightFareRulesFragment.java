/*
 * Adds Hilt dependency injection to a RootFragment subclass. Either onAttach overload first wraps
 * the host context once (initContext) and then injects the fragment once (injectOnce). Injection
 * asks the lazily built FragmentComponentManager for its generated component and casts it to
 * ModifyFlightFareRulesFragmentInjector. getContext, the layout inflater and the default ViewModel
 * factory are all routed through that component, so views and view models see the component-aware
 * context rather than the raw host.
 */
package com.welderel.flightmodify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.welderel.ui.fragments.RootFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ModifyFlightFareRulesFragment extends RootFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Built once, on the first attach, and reused on every later attach and getContext call.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile so that the double-checked creation in componentManager hands other threads a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Read from the host context when the wrapper is built; while false, getContext returns null
     * whenever the fragment has no host context.
     */
    private boolean disableGetContextFix;
    /**
     * Both onAttach overloads call injectOnce, so this flag keeps member injection to the first
     * attach only.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        // sameActivity stays true unless a context was already set up and the activity found for it
        // differs from the activity now being attached.
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        // Fails with this message when a second attach brings a different activity, because the
        // cached wrapper and component belong to the first one.
        dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }

    private void initContext() {
        // Only the first call builds the wrapper and reads the flag; later calls are no-ops, so
        // the first host context decides both.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Double-checked locking: the outer null test avoids taking the lock after creation,
            // and the inner test stops two threads from each building a manager.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (!this.injected) {
            // Set before inject runs, so even if inject throws, a later attach will not try again.
            this.injected = true;
            ((ModifyFlightFareRulesFragmentInjector) generatedComponent()).inject((ModifyFlightFareRulesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and the fix not disabled, null is returned instead of a wrapper
        // left from an earlier attach.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory in Hilt's fragment factory so that view models obtained
        // through this fragment can be injected.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a component context wrapper, so views inflated through it
        // see that wrapper as their context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
