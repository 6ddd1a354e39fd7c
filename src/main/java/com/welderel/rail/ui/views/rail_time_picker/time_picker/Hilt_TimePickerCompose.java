/*
 * Bottom-sheet dialog fragment base that connects TimePickerCompose to Hilt. On attach it wraps
 * the host context with a fragment component manager and runs member injection once through
 * TimePickerComposeInjector. The component manager is created lazily under a lock and backs
 * generatedComponent. getContext, the view-model factory and the layout inflater all hand out
 * Hilt-aware wrappers. Injection can only happen after onAttach, because the wrapped context is
 * built there from the fragment's own context.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TimePickerCompose extends BottomSheetDialogFragment
    implements dagger.hilt.internal.GeneratedComponentManagerHolder
{
    /**
     * Built on first attach and reused afterwards; getContext returns it.
     */
    private ContextWrapper wrappedContext;
    /**
     * Holds the result of isFragmentGetContextFixDisabled; when it is false, getContext returns
     * null while the fragment has no host context.
     */
    private boolean hiltEnabled;
    /**
     * Volatile so the unlocked first check in componentManager sees a fully assigned value.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes inject run at most once, even though both onAttach overloads call injectIfNeeded.
     */
    private boolean injected = false;

    Hilt_TimePickerCompose()
    {
        super();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.wrappedContext;
        // Rejects attaching to a different activity than the one the wrapped context was built
        // for, since the injected members belong to the first one.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    private void ensureContext() {
        if (wrappedContext == null) {
            // Wraps the host context so lookups through getContext reach this fragment's
            // component.
            wrappedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager()
    {
        if(componentManager == null) {
            synchronized(componentLock) {
                // The second check inside the lock stops two racing threads from each building a
                // manager.
                if (componentManager == null){
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager()
    {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded()
    {
        if(!injected) {
            // The flag is set before the call, so a failed injection is not retried on a later
            // attach.
            injected = true;
            ((TimePickerComposeInjector) generatedComponent()).inject((TimePickerCompose) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext()
    {
        // With the flag false and no host context yet, it reports the fragment as detached instead
        // of building a wrapper.
        if (super.getContext() == null && !hiltEnabled) {
            return null;
        }
        ensureContext();
        return wrappedContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a component-aware wrapper, so inflated views see this
        // fragment's component through their context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
