/*
 * Binds a layout whose root ConstraintLayout holds one FrameLayout found by id, and observes one
 * TimePickerModel as local field 0. mDirtyFlags gets 0x1 when the model reports a change and 0x4
 * from invalidateAll. Either bit makes hasPendingBindings true until executeBindings runs. No
 * expression writes to a view, so executeBindings only clears the flags.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.welderel.newsearch.model.TimePickerModel;

public class FrameContainerBindingImpl extends FrameContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The FrameLayout has an id but no expression, so mapBindings finds it by id and stores it
        // in slot 1; slot 0 holds the root.
        sViewsWithIds.put(R.id.new_search_time_picker_main_container, 1);
    }

    private final ConstraintLayout mMainContainer;
    /**
     * Starts with every bit set so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FrameContainerBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private FrameContainerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1
                , (FrameLayout) bindings[1]
        );
        this.mMainContainer = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read to find the root, so the view keeps no leftover
        // binding tag.
        this.mMainContainer.setTag(null);
        setRootTag(view);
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
            mDirtyFlags = 0x4L;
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
        switch (localFieldId) {
            case 0:
                return onChangeModel((TimePickerModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(TimePickerModel Model, int fieldId) {
        // field id 0 means any property of the model changed
        if (fieldId == 0) {
            synchronized (this) {
                // A model change marks 0x1 and returns true so a pass is scheduled; that pass only
                // resets the flags.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
