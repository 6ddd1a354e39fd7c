/*
 * Binds a CarCheckoutVehicleInfo onto a vehicle card: doors, model, size, vendor logo or name, car
 * image, a policy badge and a hybrid badge. setVehicleInfo stores the info, sets dirty bit 0x1 and
 * requests a rebind, and invalidateAll sets bit 0x2. executeBindings later takes and clears the
 * bits under the instance lock. If either bit is set, it reads every value from the info and its
 * badge labels, then writes them all to the views. mDirtyFlags is the state shared between the
 * setter and the rebind, and each access to it is synchronized on this instance.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.CarOfferLabels;
import com.welderel.car.model.CarCheckoutVehicleInfo;
import com.welderel.car.model.CarOfferItem;

public class CarCheckoutVehicleBindingImpl extends CarCheckoutVehicleBinding {

    /**
     * Stays null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 means vehicleInfo changed and bit 0x2 means a full invalidate. The start value -1
     * sets every bit, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // The barrier is the only view mapped by id, into slot 9 of the bindings array. The other
        // slots are found through view tags, with the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 9);
    }

    private final ConstraintLayout rootLayout;

    public CarCheckoutVehicleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The bindings array has 10 slots, indexes 0 to 9, matching the highest index (9) that the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CarCheckoutVehicleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Barrier) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (ImageView) bindings[7]
                , (TextView) bindings[8]
                , (ImageView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        // The tags were only needed so mapBindings could find these views. They are cleared once
        // the views are held in fields.
        this.doorsText.setTag(null);
        this.carModelText.setTag(null);
        this.carSizeText.setTag(null);
        this.vendorImageView.setTag(null);
        this.vendorNameText.setTag(null);
        this.carImage.setTag(null);
        this.badgeText.setTag(null);
        this.hybridBadgeView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so binding lookups on the root return this instance.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, even before any
        // vehicle info is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which the setter and executeBindings also change.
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
            // Plain assignment rather than OR is enough here, because bit 0x2 alone already makes
            // both masks in executeBindings match.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no change can
        // arrive here.
        return false;
    }

    @Override
    public void setVehicleInfo(CarCheckoutVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that this variable changed. requestRebind only
        // schedules executeBindings; it does not run it now.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setter called during this pass
            // sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CarCheckoutVehicleInfo vehicleInfo = this.vehicleInfo;

        // These defaults are what the views get when vehicleInfo is null: null texts, visibility 0
        // (View.VISIBLE), text color 0 and image default 0.
        CarOfferLabels badgesViewModelKt = null;
        int vehicleInfoCarModelVisibility = 0;
        int badgesViewModelKtHVisibility = 0;
        String hybridBadgeVehicleInfoText = null;
        String vehicleInfoVendorName = null;
        int vehicleInfoVendorTxtVisibility = 0;
        String vendorImageUrl = null;
        String doors = null;
        int badgesViewModelKtABadgeViewBadgeColor = 0;
        String carImageUrl = null;
        int vendorImageVisibility = 0;
        int hybridBadgeVisibility = 0;
        String carModel = null;
        String carSize = null;
        String badgeViewBadgeText = null;
        int carImageDefault = 0;
        // Mask 0x3 covers both bits, so the values are recomputed after setVehicleInfo (0x1) or
        // invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (vehicleInfo != null) {
                vehicleInfoCarModelVisibility = vehicleInfo.getCarModelVisibility();
                vehicleInfoVendorName = vehicleInfo.getVendorName();
                carImageDefault = vehicleInfo.getCarImageDefault();
                hybridBadgeVisibility = vehicleInfo.showHybridBadge();
                hybridBadgeVehicleInfoText = vehicleInfo.getHybridBadgeText();
                vehicleInfoVendorTxtVisibility = vehicleInfo.getVendorTxtVisibility();
                vendorImageUrl = vehicleInfo.getVendorImageUrl();
                doors = vehicleInfo.getDoors();
                vendorImageVisibility = vehicleInfo.getVendorImageVisibility();
                carModel = vehicleInfo.getCarModel(getRoot().getContext());
                carImageUrl = vehicleInfo.getCarImageUrl();
                carSize = vehicleInfo.getCarSize();
                // Read as a public field, not through a getter. It stays null when vehicleInfo is
                // null.
                badgesViewModelKt = vehicleInfo.badgesViewModelKt;
            }

            // With no badge labels, the badge keeps null text, visibility 0 and color 0, which is
            // a fully transparent ARGB value.
            if (badgesViewModelKt != null) {
                // read badgesViewModelKt.policyLabel()
                badgeViewBadgeText = badgesViewModelKt.policyLabel();
                // read badgesViewModelKt.categoryVisibility()
                badgesViewModelKtHVisibility = badgesViewModelKt.categoryVisibility();
                // read badgesViewModelKt.policyColor()
                badgesViewModelKtABadgeViewBadgeColor = badgesViewModelKt.policyColor();
            }
        }
        // This uses the same mask as the read block, so views are written only when their values
        // were just recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.doorsText, doors);
            TextViewBindingAdapter.setText(this.carModelText, carModel);
            this.carModelText.setVisibility(vehicleInfoCarModelVisibility);
            TextViewBindingAdapter.setText(this.carSizeText, carSize);
            this.vendorImageView.setVisibility(vendorImageVisibility);
            // The vendor name view is passed to loadImage before its own text and visibility are
            // written on the next two lines, so those two writes always come last.
            CarCheckoutVehicleInfo.loadImage(this.vendorImageView, vendorImageUrl, this.vendorNameText);
            TextViewBindingAdapter.setText(this.vendorNameText, vehicleInfoVendorName);
            this.vendorNameText.setVisibility(vehicleInfoVendorTxtVisibility);
            CarOfferItem.loadImage(this.carImage, carImageUrl, carImageDefault);
            TextViewBindingAdapter.setText(this.badgeText, badgeViewBadgeText);
            // setTextColor(int) takes a color value, so policyColor is used as an ARGB color
            // rather than a resource id.
            this.badgeText.setTextColor(badgesViewModelKtABadgeViewBadgeColor);
            this.badgeText.setVisibility(badgesViewModelKtHVisibility);
            TextViewBindingAdapter.setText(this.hybridBadgeView, hybridBadgeVehicleInfoText);
            this.hybridBadgeView.setVisibility(hybridBadgeVisibility);
        }
    }
}
