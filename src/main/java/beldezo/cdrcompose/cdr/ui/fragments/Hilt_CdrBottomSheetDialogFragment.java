/*
 * Base for CdrBottomSheetDialogFragment that injects it through Hilt when it is attached and
 * exposes a Hilt-wrapped context and layout inflater. Both onAttach overloads build the context
 * wrapper from the first attached context and then inject once. getContext returns that cached
 * wrapper, while onGetLayoutInflater clones the inflater around a fresh wrapper. The component
 * manager used for injection is built lazily with double-checked locking.
 */
package beldezo.cdrcompose.cdr.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CdrBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Created on first attach and kept for the fragment's life; getContext hands it out.
     */
    private ContextWrapper contextWrapper;

    private boolean fragmentGetContextFixEnabled;

    /**
     * Volatile for the double-checked locking in componentManager().
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    Hilt_CdrBottomSheetDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A fragment reattached to a different activity fails here, because a cached wrapper must
        // resolve to the same activity that is being attached.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    /**
     * Only the first call builds the wrapper and reads the get-context flag; later calls keep both
     * values.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The injected flag matters because one attach can run both onAttach overloads, and each of
     * them calls this.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            CdrBottomSheetDialogFragmentComponent generatedComponent =(CdrBottomSheetDialogFragmentComponent) generatedComponent();
			CdrBottomSheetDialogFragment uncheckedInstance = (CdrBottomSheetDialogFragment) UnsafeCasts.unsafeCast(this);
            generatedComponent.inject(uncheckedInstance);
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no attached context the result is null unless the flag read in ensureContextWrapper
        // is true, in which case the cached wrapper is still returned.
        if (super.getContext() == null && !fragmentGetContextFixEnabled) {
          return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        // Wraps the inherited default factory so Hilt view models can be created for this
        // fragment.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone lets views inflated for this fragment see the Hilt context wrapper instead of
        // the plain context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
