/*
 * Concrete data binding for a time picker layout driven by a TimePickerModel. The constructor maps
 * an 8-slot array with no included layouts, passes slots 1 to 7 to AbstractTimePickerBinding and
 * clears the binding tags on the bound views. setModel registers the model and requests a rebind.
 * executeBindings then copies a summary string, three resource ids and a visibility value from the
 * model onto four TextViews and startPicker.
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

public class TimePickerBinding extends AbstractTimePickerBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    // Bit 0: model changed, bit 2: full invalidation.
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    public TimePickerBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the root, 1 to 5 come from binding tags, and 6 and 7 come from
        // viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private TimePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                1,
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (NumberPicker) bindings[5],
                (ConstraintLayout) bindings[6],
                (NumberPicker) bindings[7]);
        // Setting -1 lasts only until invalidateAll below sets 4.
        this.dirtyFlags = -1L;
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        hourText.setTag(null);
        minuteText.setTag(null);
        labelText.setTag(null);
        valueText.setTag(null);
        startPicker.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.new_search_time_picker_picker_container_pick, 6);
        viewsWithIds.put(R.id.new_search_time_picker_picker_pick, 7);
    }

    /**
     * Only fieldId 0 sets bit 0 and returns true, so the library requests a rebind; other property
     * ids are ignored.
     */
    private boolean onModelChanged(TimePickerModel model, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
            return true;
        }
    }

    @Override
    public void setModel(TimePickerModel Model) {
        // Registering under local field 0 routes the model's change notifications to
        // onFieldChange.
        this.updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
        }

        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copied and cleared under the lock, so a change made while bindings run is kept for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final TimePickerModel model = this.model;
        String timeSummary = null;
        int cancelButtonRes = 0;
        int pickerTitleRes = 0;
        int visibility = 0;
        int valueTextRes = 0;
        // Mask 5 is bit 0 (1) plus bit 2 (4); bit 1 is never set in this class. After construction
        // the flags are 4, and 4 & 5 = 4, so the first pass enters this branch.
        if ((dirtyFlags & 5L) != 0L && model != null) {
            timeSummary = model.getTimeSummary();
            cancelButtonRes = model.getCancelButtonRes();
            pickerTitleRes = model.getPickerTitleRes();
            visibility = model.getArrivalVisibility();
            valueTextRes = model.getLabelRes();
        }
        if ((dirtyFlags & 5L) != 0L) {
            hourText.setText(cancelButtonRes);
            minuteText.setText(pickerTitleRes);
            // The adapter skips setText when the new text equals the current one.
            TextViewBindingAdapter.setText(labelText, timeSummary);
            valueText.setText(valueTextRes);
            startPicker.setVisibility(visibility);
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
            // There are no included bindings, so only this binding's own flags decide the answer.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-invalidation bit, which the mask 5 in executeBindings includes.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return this.onModelChanged((com.welderel.newsearch.model.TimePickerModel) object, fieldId);
    }
}
