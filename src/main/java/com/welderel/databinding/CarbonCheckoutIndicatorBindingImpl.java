/*
 * Drives the carbon indicator views from an AirCarbonEmissionTotalView using a two-bit dirty mask:
 * bit 0 marks a new model and bit 1 a full invalidation. setModel stores the model, sets bit 0 and
 * asks for a rebind. executeBindings clears the mask under the lock and, if either bit was set,
 * reads all model values once. It then pushes text, visibility and arrow rotation to the views.
 * The expanded flag controls most of the detail views, while a separate flag controls the whole
 * root layout.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;
import flight.dorrovik.ui.AirCarbonEmissionTotalView;

public class CarbonCheckoutIndicatorBindingImpl extends CarbonCheckoutIndicatorBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * carbon_image and top_divider are found by id in slots 9 and 10, so they carry no binding tag
     * and the constructor does not clear them. Slots 0 to 8 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.carbon_image, 9);
        sViewsWithIds.put(R.id.top_divider, 10);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Overwritten by invalidateAll in the constructor, so the first pass starts from 0x2.
     */
    private long mDirtyFlags = -1L;

    public CarbonCheckoutIndicatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * The superclass takes views in its own parameter order, so slot numbers jump: slot 3 becomes
     * iconView, slot 8 becomes actionLabel, and slot 1 becomes actionView.
     */
    private CarbonCheckoutIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (ImageView) bindings[3],
                (TextView) bindings[8],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (ImageView) bindings[9],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (View) bindings[10]);

        iconView.setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        headerView.setTag(null);
        actionView.setTag(null);
        actionLabel.setTag(null);
        actionIcon.setTag(null);
        footerView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setModel(AirCarbonEmissionTotalView model) {
        // The field is set before the bit, so the pass that clears bit 0 reads this model.
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Because the mask is taken and zeroed together, a setModel call that lands during a pass
        // sets bit 0 again for the following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String modelTotalPercent = null;
        boolean modelExpanded = false;
        String modelTotalAverage = null;
        String modelTotalAmount = null;
        String modelTotalPercentLabel = null;
        boolean modelShowCarbonEmission = false;
        boolean modelShowArrow = false;

        AirCarbonEmissionTotalView model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves every string null and both flags false. The texts are cleared,
            // and every view that takes a visibility flag, the root layout included, receives
            // false.
            if (model != null) {
                modelTotalPercent = model.getTotalPercent();
                modelExpanded = model.getExpandedValues();
                modelTotalAverage = model.getTotalAverage();
                modelTotalAmount = model.getTotalAmount();
                modelTotalPercentLabel = model.getTotalPercentLabel();
                modelShowCarbonEmission = model.getShowCarbonEmission();
                modelShowArrow = model.getShowArrow();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // iconView takes the expanded flag for rotation but showArrow for visibility. The
            // arrow can therefore be shown while actionLabel, headerView, titleView, actionIcon
            // and footerView all receive false.
            ViewBindingAdapters.animateRotation(iconView, modelExpanded);
            ViewBindingAdapters.setVisibleOrGone(iconView, modelShowArrow);
            ViewBindingAdapters.setVisibleOrGone(actionLabel, modelExpanded);
            TextViewBindingAdapter.setText(actionView, modelTotalPercentLabel);
            TextViewBindingAdapter.setText(subtitleView, modelTotalPercent);
            ViewBindingAdapters.setVisibleOrGone(headerView, modelExpanded);
            TextViewBindingAdapter.setText(titleView, modelTotalAmount);
            ViewBindingAdapters.setVisibleOrGone(titleView, modelExpanded);
            ViewBindingAdapters.setVisibleOrGone(actionIcon, modelExpanded);
            TextViewBindingAdapter.setText(actionIcon, modelTotalAverage);
            ViewBindingAdapters.setVisibleOrGone(footerView, modelExpanded);
            // The visibility of the whole layout depends on showCarbonEmission alone, and it is
            // set last, after the child views.
            ViewBindingAdapters.setVisibleOrGone(rootLayout, modelShowCarbonEmission);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Nonzero from construction until the first pass, and again after any setModel or
        // invalidateAll.
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops a pending bit 0. No update is lost, because 0x2 & 0x3 is nonzero
            // and the pass rereads the model anyway.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
