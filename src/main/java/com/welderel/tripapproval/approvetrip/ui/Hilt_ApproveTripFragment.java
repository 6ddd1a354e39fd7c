/*
 * Base fragment that supplies dependencies to ApproveTripFragment through Hilt's fragment
 * component manager. Each onAttach overload first builds, once, a context wrapper bound to this
 * fragment, then calls injectFragment; the injected flag limits that call to one run. getContext
 * and onGetLayoutInflater hand out wrapped contexts so lookups and inflated views reach the
 * fragment's component. ViewModels come from Hilt's fragment factory.
 */
package com.welderel.tripapproval.approvetrip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.welderel.ui.fragments.RootFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ApproveTripFragment extends RootFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    /**
     * Read from the host context when the wrapper is first built. When it is true, getContext
     * returns the wrapper even after the base context is gone.
     */
    private boolean rootContextFlag;
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A retained fragment that is reattached would keep a wrapper bound to the old activity.
        // This check fails fast when the stored wrapper's activity differs from the new activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    private void initContext() {
        // The wrapper is built only once and later attaches reuse it. That is why
        // onAttach(Activity) verifies that it belongs to the same activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            rootContextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // A fragment with no base context reports null, unless the flag asks for the wrapper
        // anyway.
        if (super.getContext() == null && !rootContextFlag) {
            return null;
        }
        // Builds the wrapper lazily if getContext is reached before onAttach has done so.
        initContext();
        return contextWrapper;
    }

    public final FragmentComponentManager componentManager() {
        // The same double-checked locking as the activity: the volatile read avoids the lock, and
        // the inner check prevents two managers from being built.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((ApproveTripFragmentComponent) generatedComponent()).injectFragment(((ApproveTripFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a wrapped context, so views inflated for this fragment resolve
        // dependencies from its component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
