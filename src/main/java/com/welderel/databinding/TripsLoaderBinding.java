/*
 * Concrete binding for the trips loader layout, which has no variables and no observed fields. The
 * constructor maps the three views, clears the root's tag and calls invalidateAll. The dirty bit
 * set there only makes hasPendingBindings report true until executeBindings clears it, since there
 * are no values to apply.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.utils.customviews.AutoResizeTextView;

public class TripsLoaderBinding extends TripsLoaderBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 0 is the root, found by tag; the title and loader are found by ID at indices 1 and
        // 2.
        sViewsWithIds.put(com.galletix.cwttogo.R.id.tab_title_text_view, 1);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.trips_loader_button, 2);
    }

    private long mDirtyFlags = -1L;
    public TripsLoaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TripsLoaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observed local fields; the three mapped views go to the base class in array
        // order.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (AutoResizeTextView) bindings[1]
            , (ProgressBar) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit means full rebind; it replaces the initial all-ones value from the
            // field initializer.
            mDirtyFlags = 0b1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags: with nothing to bind, a pass serves just to make
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
