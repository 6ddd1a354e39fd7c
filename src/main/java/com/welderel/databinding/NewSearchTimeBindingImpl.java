/*
 * Binds a TimePickerModel into a time picker drop-down: four texts and the hourPicker's visibility
 * come from the model, and a click on subtitleText asks the NewSearchActivity to update its time
 * format. setModel registers the model in observer slot 0, so whole-object change notifications
 * also set the model bit and request a rebind. Bits: 0x1 model, 0x2 activity, 0x8 full
 * invalidation. executeBindings snapshots and clears them under the object lock before writing
 * views.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;

public class NewSearchTimeBindingImpl extends NewSearchTimePickerExpandedDropBinding implements ClickListenerCallback.ClickHandler  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids take slots 6 to 8. Slot 0 is the root and slots 1 to 5 are views located by
        // binding tags, which gives the array size 9 below.
        sViewsWithIds.put(R.id.new_search_time_picker_separator, 6);
        sViewsWithIds.put(R.id.new_search_time_picker_picker_container_drop, 7);
        sViewsWithIds.put(R.id.new_search_time_picker_picker_drop, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickCallback;
    private long mDirtyFlags = -1;

    public NewSearchTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }
    private NewSearchTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass arguments follow its constructor order, not slot order; one observer slot is
        // reserved for the model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.NumberPicker) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.NumberPicker) bindings[8]
            , (android.view.View) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        this.actionText.setTag(null);
        // Clears the binding tags that mapBindings used to find these views.
        this.hourPicker.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickListenerCallback(this, 1);
        // initiate view model binding handlers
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
                mDirtyFlags = 0x8L;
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
    public void setActivity(@Nullable com.welderel.newsearch.NewSearchActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable com.welderel.newsearch.model.TimePickerModel Model) {
        // Replaces any previously observed model in slot 0; passing null stops observing.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.welderel.newsearch.model.TimePickerModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object notification, marks bit 0x1. Notifications for a single
     * property return false and cause no rebind.
     */
    private boolean onChangeModel(com.welderel.newsearch.model.TimePickerModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDateText = null;
        com.welderel.newsearch.model.TimePickerModel model = this.model;
        int modelPreferredLabelRes = 0;
        int modelArrivalVisibility = 0;
        int modelCancelButtonRes = 0;
        int modelPickerTitleRes = 0;

        // 0x9 is a new model or full invalidation. The activity bit 0x2 is not checked because the
        // activity is read only when a click arrives.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model every value keeps its default: 0 for the resource ids and
                // visibility, null for dateText.
                if (model != null) {
                    // read model.cancelButtonRes
                    modelCancelButtonRes = model.getCancelButtonRes();
                    // read model.pickerTitleRes
                    modelPickerTitleRes = model.getPickerTitleRes();
                    // read model.arrivalVisibility
                    modelArrivalVisibility = model.getArrivalVisibility();
                    // read model.dateText
                    modelDateText = model.getDateText();
                    // read model.preferredLabelRes
                    modelPreferredLabelRes = model.getPreferredLabelRes();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // These setText overloads take string resource ids, so the model getters must return
            // valid ids. dateText goes through the adapter as a plain String.
            this.titleText.setText(modelCancelButtonRes);
            this.subtitleText.setText(modelPickerTitleRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, modelDateText);
            this.actionText.setText(modelPreferredLabelRes);
            // arrivalVisibility goes straight to setVisibility, so it must be one of View.VISIBLE,
            // INVISIBLE or GONE.
            this.hourPicker.setVisibility(modelArrivalVisibility);
        }
        // Runs only on full invalidation, such as the first pass after construction, and hands
        // subtitleText and clickCallback to the call below.
        if ((dirtyFlags & 0x8L) != 0) {

            com.appdynamics.eumagent.runtime.c.B(this.subtitleText, this.clickCallback);
        }
    }
    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackArg_0) {
        // model
        com.welderel.newsearch.model.TimePickerModel model = this.model;
        com.welderel.newsearch.NewSearchActivity activity = this.activity;

        // Both variables must be set, or the click is ignored. expanded and roundTrip are read at
        // click time, not taken from the last binding pass.
        if ((activity) != (null) && (model) != (null)) {
            // read activity.updateTimeFormat(model.expanded, model.roundTrip)
            activity.updateTimeFormat(model.isExpanded(), model.isRoundTrip());
        }
    }
}
