/*
 * Data binding for a RelativeLayout holding a single TextView, which is found by id and passed to
 * SingleTextBinding. It binds no expressions, so executeBindings only resets the dirty flags.
 * invalidateAll sets one bit and requests a rebind, so hasPendingBindings reports true until that
 * pass clears the bit.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class TextTtBinding extends SingleTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.textTT, 1);
    }

    public TextTtBinding(DataBindingComponent component, View view) {
        // Two slots: the root at 0 and the text view at 1.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private TextTtBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings) {
        super(component, view, 0, (TextView) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag before setRootTag stores this binding on the root view.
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
                // One bit is enough, because a full rebind is the only way this binding becomes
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
