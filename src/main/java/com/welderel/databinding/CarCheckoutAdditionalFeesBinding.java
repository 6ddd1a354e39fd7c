/*
 * Binds a payment-info object's additional-fees data into an eight-view layout: the three fee
 * prices go to three text views, and the fees title, read as a string resource id, goes to a
 * fourth. The constructor resolves the views through mapBindings, hands seven of them to
 * CarCheckoutPaymentBinding, then calls invalidateAll to schedule a first pass. Dirty bits in
 * mDirtyFlags, read and cleared under the object lock, decide whether executeBindings rewrites the
 * views. hasPendingBindings reports whether any bit is still set.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletix.cwttogo.R;

public class CarCheckoutAdditionalFeesBinding extends CarCheckoutPaymentBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.car_checkout_additional_fees_line_1, 5);
        sViewsWithIds.put(R.id.car_checkout_additional_fees_line_2, 6);
        sViewsWithIds.put(R.id.car_checkout_additional_fees_line_3, 7);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so a binding is pending from construction; the invalidateAll call
     * in the constructor then narrows it to bit 1.
     */
    private long mDirtyFlags = -1L;


    public CarCheckoutAdditionalFeesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CarCheckoutAdditionalFeesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] components) {
        // The super call takes the id-mapped slots 5, 6 and 7 first, then slots 2, 3, 4 and 1, so
        // this order must match the parameter order of CarCheckoutPaymentBinding's constructor.
        super(bindingComponent, root, 0, (TextView) components[5], (TextView) components[6], (TextView) components[7], (TextView) components[2], (TextView) components[3], (TextView) components[4], (TextView) components[1]);
        // Clears the tags on the views located by mapBindings, leaving them untagged after setup.
        this.subtotalView.setTag(null);
        this.cardLabelView.setTag(null);
        this.lineThreeView.setTag(null);
        this.expiryView.setTag(null);
        this.rootLayout = (ConstraintLayout) components[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and zeroing the flags inside the lock means a change that arrives
            // while the views are being written sets a new bit and gets its own pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String paymentInfoAdditionalFeesLine3Price = null;
        com.welderel.car.model.CarCheckoutPaymentInfo paymentInfo = this.paymentInfo;
        int paymentInfoAdditionalFeesTitle = 0;
        java.lang.String paymentInfoAdditionalFeesLine2Price = null;
        java.lang.String paymentInfoAdditionalFeesLine1Price = null;

        // Mask 0x3 covers bit 0 and bit 1; after invalidateAll the flags are 2, and 2 & 3 = 2, so
        // the values are read.
        if ((dirtyFlags & 0x3L) != 0) {


                // With no paymentInfo the three prices stay null and the title stays 0.
                if (paymentInfo != null) {
                    // read paymentInfo.additionalFeesLine3Price
                    paymentInfoAdditionalFeesLine3Price = paymentInfo.getAdditionalFeesLine3Price();
                    // read paymentInfo.additionalFeesTitle
                    paymentInfoAdditionalFeesTitle = paymentInfo.getAdditionalFeesTitle();
                    // read paymentInfo.additionalFeesLine2Price
                    paymentInfoAdditionalFeesLine2Price = paymentInfo.getAdditionalFeesLine2Price();
                    // read paymentInfo.additionalFeesLine1Price
                    paymentInfoAdditionalFeesLine1Price = paymentInfo.getAdditionalFeesLine1Price();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtotalView, paymentInfoAdditionalFeesLine1Price);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardLabelView, paymentInfoAdditionalFeesLine2Price);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lineThreeView, paymentInfoAdditionalFeesLine3Price);
            // setText(int) treats the title as a string resource id, not as literal text.
            this.expiryView.setText(paymentInfoAdditionalFeesTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes a local field count of 0, so no observable field is tracked and
        // there is no change to react to.
        return false;
    }

}
