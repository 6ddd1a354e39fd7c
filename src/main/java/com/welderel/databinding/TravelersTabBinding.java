/*
 * Binds the travelers tab layout, which has no variables, onto the views ProgressOverlayBinding
 * declares: the root and two id-tagged children are mapped into slots, and a dirty flag marks
 * whether a rebind is pending until executeBindings clears it.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.utils.customviews.AutoResizeTextView;

public class TravelersTabBinding extends ProgressOverlayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot numbers index the bindings array: 1 is tab_title_text_view and 2 is
        // travelers_loader_button, while slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_title_text_view, 1);
        sViewsWithIds.put(R.id.travelers_loader_button, 2);
    }

    public TravelersTabBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 sizes the bindings array so it holds slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TravelersTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (AutoResizeTextView) bindings[1]
                , (ProgressBar) bindings[2]
        );
        // Starts with every bit set; invalidateAll at once narrows it to bit 1 and schedules a
        // rebind, after which executeBindings sets it to 0 and hasPendingBindings returns false.
        this.mDirtyFlags = -1L;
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
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
