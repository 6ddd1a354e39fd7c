/*
 * Binds a section header whose root layout has a click listener. The icon, title and divider are
 * found by id only and handed to the superclass. invalidateAll sets bit 2, and executeBindings
 * then passes the current clickListener together with rootLayout to c.B.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SectionHeaderBinding extends CarCheckoutCdrLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three header views have ids but no expressions, so they are looked up by id into
        // slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(io.smooch.ui.R.id.icon, 1);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.section_title, 2);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.divider, 3);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;
    public SectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SectionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: nothing is observed, so onFieldChange returns false.
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        mDirtyFlags = -1L;

        // The root layout is the only view with a binding expression, so it is the only tag
        // cleared here.
        rootLayout = (ConstraintLayout) bindings[0];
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
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 passes the mask 3 in executeBindings, so a full rebind always re-applies the
            // listener.
            mDirtyFlags = 2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        View.OnClickListener clickListener;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Read from the superclass field on each pass, so the listener used is the one stored at
        // binding time, which may be null.
        clickListener = this.clickListener;

        if ((dirtyFlags & 3L) != 0L) {
            com.appdynamics.eumagent.runtime.c.B(rootLayout, clickListener);
        }
    }

}
