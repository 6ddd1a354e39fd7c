/*
 * Binds a home-screen loading layout: a root ConstraintLayout holding a progress bar, a loading
 * text and a sub-text, all found by id. It has no variables and no observable slots, so its only
 * state is the dirty bit set by invalidateAll, which executeBindings simply clears.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class TelneTiaHomeScreenLoadingBinding extends TelneTiaLoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1–3 are found by id; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_loading_progress, 1);
        sViewsWithIds.put(R.id.loading_text, 2);
        sViewsWithIds.put(R.id.loading_sub_text, 3);
    }
    
    private long dirtyFlags = -1;
    public TelneTiaHomeScreenLoadingBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private TelneTiaHomeScreenLoadingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 (loading_sub_text) is passed before slot 2 (loading_text) to match the base
        // constructor's parameter order.
        super(bindingComponent, view, 0
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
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
                // 0x2 marks full invalidation; hasPendingBindings reports true until the next pass
                // clears it.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
