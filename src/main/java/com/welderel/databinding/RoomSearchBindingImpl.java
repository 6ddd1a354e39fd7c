/*
 * Data binding that writes a TimePickerModel into a picker layout's four labels and into the
 * visibility of one NumberPicker. setModel registers the model for change notifications in
 * observer slot 0, marks it dirty and requests a rebind. When the observed model reports a change,
 * onFieldChange routes it to onChangeModel, which sets the same dirty bit. executeBindings copies
 * and clears the flags under the lock, reads three text resources, a summary string and a
 * visibility value from the model, and writes them to the views.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.newsearch.model.TimePickerModel;

public class RoomSearchBindingImpl extends RoomSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    /**
     * Bit value 1 marks the model as changed and 4 requests a full rebind. The field starts at -1,
     * and the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.new_search_time_picker_picker_container_drop, 6);
        sViewsWithIds.put(R.id.new_search_time_picker_picker_drop, 7);
    }

    public RoomSearchBindingImpl(DataBindingComponent component, View view) {
        // Eight slots: the root at 0, tagged views 1 to 5, and the id-mapped container and second
        // picker at 6 and 7.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }

    private RoomSearchBindingImpl(
            DataBindingComponent component,
            View view,
            Object[] bindings) {
        // localFieldCount is 1 because one observable, the model, is tracked. The slots are passed
        // in the superclass's parameter order, not in slot order.
        super(component, view, 1, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (NumberPicker) bindings[5], (ConstraintLayout) bindings[6], (NumberPicker) bindings[7]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdLabel.setTag(null);
        this.fourthLabel.setTag(null);
        this.firstPicker.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeModel(TimePickerModel model, int index) {
        // Only fieldId 0 marks the model dirty. Any other field id returns false and leaves the
        // flags unchanged, so that notification causes no rebind.
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(TimePickerModel model) {
        // Moves the change listener from any previously registered model to this one; a null model
        // only removes the old listener.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int arrivalVisibility = 0;
        int labelRes = 0;
        int cancelButtonRes = 0;
        int pickerTitleRes = 0;
        String timeSummary = null;

        final TimePickerModel model = this.model;
        // Mask 5 covers bit 1 (model changed) and bit 4 (full rebind). After invalidateAll, 4 & 5
        // = 4, so the model is read.
        if ((flags & 5L) != 0) {
            // With a null model the resource ids and visibility stay 0 and the summary stays null.
            // A visibility of 0 equals View.VISIBLE, so the picker stays shown.
            if (model != null) {
                // read model.getTimeSummary()
                timeSummary = model.getTimeSummary();
                // read model.getCancelButtonRes()
                cancelButtonRes = model.getCancelButtonRes();
                // read model.getPickerTitleRes()
                pickerTitleRes = model.getPickerTitleRes();
                // read model.getArrivalVisibility()
                arrivalVisibility = model.getArrivalVisibility();
                // read model.getLabelRes()
                labelRes = model.getLabelRes();
            }
        }
        if ((flags & 5L) != 0) {
            // cancelButtonRes, pickerTitleRes and labelRes are passed as string resource ids,
            // while the summary is a ready string set through TextViewBindingAdapter.
            this.firstLabel.setText(cancelButtonRes);
            this.secondLabel.setText(pickerTitleRes);
            TextViewBindingAdapter.setText(this.thirdLabel, timeSummary);
            this.fourthLabel.setText(labelRes);
            this.firstPicker.setVisibility(arrivalVisibility);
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
                // Writing bit 4 alone drops any pending model bit, but it still passes the mask 5
                // test, so the model is reread in full.
                mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the model registered by setModel.
            case 0 :
                return onChangeModel((TimePickerModel) object, fieldId);
            default:
                return false;
        }
    }
}
