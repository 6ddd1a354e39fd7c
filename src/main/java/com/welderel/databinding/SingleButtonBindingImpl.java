/*
 * Binds a layout whose only view is a Button in slot 0, which is also the root; it has no
 * variables and no observed fields. invalidateAll sets 0x2 and requests a rebind, and that pass
 * only clears the bits.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

public class SingleButtonBindingImpl extends SingleButtonBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1;

    public SingleButtonBindingImpl(androidx.databinding.DataBindingComponent itemBindingComponent, View root) {
        // One slot: sViewsWithIds is null and the button is found at index 0.
        this(itemBindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(itemBindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleButtonBindingImpl(androidx.databinding.DataBindingComponent itemBindingComponent, View root, Object[] bindings) {
        super(itemBindingComponent, root, 0
                , (Button) bindings[0]
        );

        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * There is nothing to apply, so a pass only clears the dirty bits. After that, hasPendingBindings reports no
     * pending work.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so nothing marks this binding dirty except invalidateAll.
        return false;
    }


}
