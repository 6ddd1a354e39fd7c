/*
 * Data binding for a reset-filter row with a title, subtitle, button and divider, all located by
 * view id and handed to ButtonTextBinding. It declares no variables and binds no expressions, so
 * executeBindings only clears the dirty flags. The flags exist so that hasPendingBindings reports
 * a pending bind until that first pass runs.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class ResetFilterBinding extends ButtonTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // The title id comes from a library's R class rather than the app's. Slot numbers here
        // must match the casts in the private constructor.
        sViewsWithIds.put(io.smooch.ui.R.id.title, 1);
        sViewsWithIds.put(R.id.sub_title, 2);
        sViewsWithIds.put(R.id.reset_filter_btn, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }

    public ResetFilterBinding(DataBindingComponent component, View view) {
        // Five slots: the root at 0 plus the four id-mapped views.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private ResetFilterBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings) {
        // The superclass takes the slots in reverse: divider, button, subtitle, then title.
        super(component, view, 0, (View) bindings[4], (Button) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit is enough, since a full rebind is the only thing that makes this binding
                // dirty.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
