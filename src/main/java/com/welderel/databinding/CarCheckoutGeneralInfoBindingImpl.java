/*
 * Keeps the car checkout general info views in step with a CarCheckoutGeneralInfo and a click
 * listener, and tracks what changed in a bit mask. Each setter stores its value, sets its own bit
 * and requests a rebind. invalidateAll sets a separate bit that stands for every input.
 * executeBindings takes and clears the mask under the object lock, then updates only the views
 * whose input bits are set: text, visibility and content descriptions for the info, and the
 * listener call for the more info view.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderel.car.model.CarCheckoutGeneralInfo;

public class CarCheckoutGeneralInfoBindingImpl extends CarCheckoutGeneralInfoBinding {

    /**
     * With no includes and no id-mapped views, all six binding slots are filled from the layout's
     * binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    /**
     * The starting -1 is overwritten by invalidateAll at the end of construction, so the first
     * pass sees only 0x4 and updates every view.
     */
    private long mDirtyFlags = -1L;

    public CarCheckoutGeneralInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root ConstraintLayout. Slots 1 to 5 are the title, date, first address line,
     * second address line and more info views, passed in the order the abstract constructor
     * expects rather than in slot order.
     */
    private CarCheckoutGeneralInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[1],
                (TextView) bindings[5]);

        // Clearing the tags removes the markers that were used to find these views, so they do not
        // stay on the views after mapping.
        dateView.setTag(null);
        addressLine1View.setTag(null);
        addressLine2View.setTag(null);
        titleView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        moreInfoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setGeneralInfo(CarCheckoutGeneralInfo generalInfo) {
        // The value is stored before its bit is set under the lock, so the pass that clears bit 0
        // reads this value.
        this.generalInfo = generalInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the mask in one locked step means a setter that runs during this
        // pass sets a bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Inputs are copied to locals after the mask is taken, so one pass works on a single
        // snapshot of each field.
        View.OnClickListener clickListener = this.clickListener;
        CarCheckoutGeneralInfo generalInfo = this.generalInfo;

        String generalInfoAddressLine2 = null;
        int generalInfoTitle = 0;
        int generalInfoMoreInfoVisibility = 0;
        String generalInfoTitleContentDescription = null;
        String generalInfoAddressLine1ContentDescription = null;
        String generalInfoAddressLine2ContentDescription = null;
        String generalInfoDateContentDescription = null;
        String generalInfoAddressLine1 = null;
        String generalInfoDate = null;

        // Bit 0: general info changed, bit 2: everything invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null generalInfo the strings stay null and the visibility stays 0, which is
            // View.VISIBLE. The text views are cleared and the more info view is shown.
            if (generalInfo != null) {
                generalInfoDateContentDescription = generalInfo.getDateContentDescription();
                generalInfoDate = generalInfo.getDate();
                generalInfoTitle = generalInfo.getTitle();
                generalInfoMoreInfoVisibility = generalInfo.getMoreInfoVisibility();
                generalInfoTitleContentDescription = generalInfo.getTitleContentDescription();
                generalInfoAddressLine1 = generalInfo.getAddressLine1();
                generalInfoAddressLine2 = generalInfo.getAddressLine2();
                generalInfoAddressLine2ContentDescription = generalInfo.getAddressLine2ContentDescription();
                generalInfoAddressLine1ContentDescription = generalInfo.getAddressLine1ContentDescription();
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(dateView, generalInfoDate);
            TextViewBindingAdapter.setText(addressLine1View, generalInfoAddressLine1);
            TextViewBindingAdapter.setText(addressLine2View, generalInfoAddressLine2);
            // The title is an int passed to TextView.setText(int), which takes a string resource
            // id, unlike the other lines, which bind strings.
            titleView.setText(generalInfoTitle);
            moreInfoView.setVisibility(generalInfoMoreInfoVisibility);

            // Content descriptions are set only when the build SDK level is at least 4; below
            // that, only text and visibility change.
            if (getBuildSdkInt() >= 4) {
                dateView.setContentDescription(generalInfoDateContentDescription);
                addressLine1View.setContentDescription(generalInfoAddressLine1ContentDescription);
                addressLine2View.setContentDescription(generalInfoAddressLine2ContentDescription);
                titleView.setContentDescription(generalInfoTitleContentDescription);
            }
        }

        // Bit 1: click listener changed, bit 2: everything invalidated.
        if ((dirtyFlags & 0x6L) != 0) {
            // The current listener, which may be null, is handed over with moreInfoView only when
            // bit 1 or bit 2 is set, so new general info alone skips this call.
            com.appdynamics.eumagent.runtime.c.B(moreInfoView, clickListener);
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
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning exactly 0x4 instead of or-ing it drops bits 0 and 1. Both checks in
            // executeBindings still pass, because 0x4 & 0x5 and 0x4 & 0x6 are both nonzero.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
