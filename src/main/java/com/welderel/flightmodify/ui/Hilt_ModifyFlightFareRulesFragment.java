package com.welderel.flightmodify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.t0;

import com.welderel.ui.fragments.RootFragment;

import dagger.hilt.android.internal.managers.f;
import dagger.hilt.internal.e;

public abstract class Hilt_ModifyFlightFareRulesFragment extends RootFragment implements dagger.hilt.internal.c {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile and guarded by componentLock, so the double-checked creation in componentManager()
     * publishes one instance to all threads.
     */
    private volatile f componentManager;
    private boolean disableGetContextFix;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        // z stays true unless a context was already set up and f.d of it differs from the activity
        // now being attached.
        boolean z = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        if (contextWrapper != null && f.d(contextWrapper) != activity) {
            z = false;
        }
        dagger.hilt.internal.d.c(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }

    private void initContext() {
        if (this.componentContext == null) {
            // Built only on the first attach. Later attaches keep the first wrapper, which is why
            // a different activity on a later attach is reported.
            this.componentContext = f.b(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.a.a(super.getContext());
        }
    }

    public final f componentManager() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f createComponentManager() {
        return new f(this);
    }

    protected void injectOnce() {
        if (!this.injected) {
            // The flag is set before inject runs. Both onAttach overloads call this, so the
            // fragment is injected only once.
            this.injected = true;
            ((ModifyFlightFareRulesFragmentInjector) generatedComponent()).inject((ModifyFlightFareRulesFragment) e.a(this));
        }
    }

    @Override // dagger.hilt.internal.c
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // When disableGetContextFix is false and the host context is gone, this returns null
        // rather than the stale componentContext.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public t0.c getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.a.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(f.c(onGetLayoutInflater, this));
    }
}
