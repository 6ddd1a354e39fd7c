/*
 * Binds a layout whose root ConstraintLayout includes common_toolbar and holds a FrameLayout
 * container, forwarding each binding pass to the toolbar. One observable slot is reserved for the
 * toolbar include: a whole-object change on it sets bit 0x1, while invalidateAll sets bit 0x2.
 * Neither bit selects any work here; a pass clears both and runs the toolbar binding's pending
 * work.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class CarBookingActivityBinding extends CarBookingActivityBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"common_toolbar"},
            new int[] {1},
            new int[] {R.layout.common_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Only the container is looked up by id, into slot 2; slot 0 is the root and slot 1 the
        // include.
        sViewsWithIds.put(R.id.container, 2);
    }
    
    private long dirtyFlags = -1;
    public CarBookingActivityBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }
    private CarBookingActivityBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observable slot, handled as slot 0 in onFieldChange.
        super(bindingComponent, view, 1
            , (AppBarBinding) bindings[1]
            , (FrameLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        setContainedBinding(this.toolbarInclude);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarInclude((AppBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarInclude(AppBarBinding ToolbarInclude, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the catch-all change id; returning true reports the binding as dirty,
            // while changes to specific fields return false.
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
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the toolbar's own pending bindings within this pass.
        executeBindingsOn(this.toolbarInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind inside the toolbar counts as pending here.
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites rather than ORs, dropping any 0x1 bit; both bits lead to the same
                // pass.
                dirtyFlags = 0x2L;
        }
        toolbarInclude.invalidateAll();
        requestRebind();
    }

}
