/*
 * Binds a results screen: a LinearLayout root with an included common_toolbar layout and a
 * ListView, and no variables of its own. Its dirty state tracks only invalidation. Its work is to
 * keep the included toolbar binding in step: it propagates invalidateAll, reports the toolbar's
 * pending bindings and runs its bindings in each pass.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galletix.cwttogo.R;

public class SearchLocationResultsBindingImpl extends ListViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares that the root in slot 0 includes common_toolbar, whose binding goes to slot 1.
        // The ListView id takes slot 2, giving 3 slots.
        includes.setIncludes(0, new String[]{"common_toolbar"},
                        new int[]{1},
                        new int[]{R.layout.common_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_location_results_listview, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final AppBarBinding toolbarBinding;
    private long mDirtyFlags = -1;

    public SearchLocationResultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    private SearchLocationResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[2]
            );
        this.toolbarBinding = (com.welderel.databinding.AppBarBinding) bindings[1];
        // Registers the toolbar as a contained binding so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // initiate view model binding handlers
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the toolbar as well means a full rebind refreshes both layouts.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, since the toolbar is bound during
        // this binding's pass.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The toolbar's bindings run inside this pass; there is nothing else to bind.
        androidx.databinding.ViewDataBinding.executeBindingsOn(toolbarBinding);
    }
}
