/*
 * Binds a layout whose root is itself a Toolbar, with one observable slot for a BaseModel. A
 * whole-object change on that model sets bit 0x1 and invalidateAll sets bit 0x2; a pass that sees
 * either bit sets the toolbar's title and subtitle to null. No other variable is bound.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.model.BaseModel;

public class CommonToolbarReactiveBinding extends ToolbarBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null: the layout has no includes and no id-only views, so mapBindings
        // fills its single slot with the root.
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private long dirtyFlags = -1;
    public CommonToolbarReactiveBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
    }
    private CommonToolbarReactiveBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observable slot, handled as slot 0 in onFieldChange.
        super(bindingComponent, view, 1
            , (Toolbar) bindings[0]
            );
        this.toolbar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((BaseModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(BaseModel Model, int fieldId) {
        switch (fieldId) {
            // Only the catch-all field id 0 marks the binding dirty; changes to specific
            // properties return false and cause no rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x3 covers both the model bit and full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {
            this.toolbar.setSubtitle(null);
            this.toolbar.setTitle(null);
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
            return !(dirtyFlags == 0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites any pending model bit; 0x2 alone still passes the 0x3 test.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
