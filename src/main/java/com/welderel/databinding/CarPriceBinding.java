/*
 * Binds a car checkout price card from one CheckoutSummary. setCarModel stores the model and marks
 * a bit, and executeBindings reads the formatted price, title, disclaimer and a CarOfferLabels
 * object from it to fill texts, colors and visibilities. The info icon gets a single
 * ClickListenerCallback, and a click on it tells the current model it was updated. Every view
 * write happens in executeBindings, after the dirty bits are copied and cleared under the lock.
 */
package com.welderel.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.CarOfferLabels;
import com.welderel.car.logic.CheckoutSummary;
import com.welderel.generated.callback.ClickListenerCallback;

/**
 * Dirty bits: 0x1 is set by setCarModel and 0x2 by invalidateAll. Mask 0x3 refreshes all text and styling,
 * while 0x2 alone also attaches the info-icon listener.
 */
public class CarPriceBinding  extends CarCheckoutPaymentInfoBinding implements ClickListenerCallback.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only txt_tax_info and vertical_barrier are mapped by id, to slots 8 and 9. Slot 0 is the
     * root and slots 1 to 7 come from binding tags, which is why mapBindings is sized 10.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_tax_info, 8);
        sViewsWithIds.put(R.id.vertical_barrier, 9);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    private final android.view.View.OnClickListener mCallback1;

    public CarPriceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CarPriceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            );
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.infoIcon.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.priceView.setTag(null);
        this.txtDescription.setTag(null);
        this.txtFee.setTag(null);
        setRootTag(root);
        // Must be built before invalidateAll, because the 0x2 branch of executeBindings attaches this callback to
        // infoIcon.
        this.mCallback1 = new ClickListenerCallback(this, 1);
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
                mDirtyFlags = 0x2L;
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
    public void setCarModel(CheckoutSummary CarModel) {
        // The model is stored before bit 0x1 is set, so a pass that sees the bit reads the new
        // model. Passing null is allowed and sets the bound texts to null on the next pass.
        this.mCarModel = CarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs property observers of this binding, and requestRebind
        // schedules executeBindings. A new model only reaches the 0x3 block, not the listener
        // block.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int labelsDiscountColor = 0;
        int labelsRateVisibility = 0;
        java.lang.String carModelTitle = null;
        int labelsVendorColor = 0;
        java.lang.String labelsDiscountLabel = null;
        CarOfferLabels carModelBadges = null;
        Spannable carModelDisclaimer = null;
        int labelsVendorVisibility = 0;
        CheckoutSummary carModel = mCarModel;
        java.lang.String labelsVendorText = null;
        java.lang.String carModelFormattedPrice = null;

        // Values are read in two steps: the model yields the badges, and the badges yield the
        // visibilities, colors and labels. If either is null the ints stay 0, which setVisibility
        // treats as VISIBLE and setTextColor as a fully transparent color, and the strings stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (carModel != null) {
                    // Formatting needs a Context, which is taken from the root view.
                    carModelFormattedPrice = carModel.formatPrice(getRoot().getContext());
                    carModelTitle = carModel.getTitle();
                    carModelBadges = carModel.getBadges();
                    carModelDisclaimer = carModel.buildDisclaimer();
                }

                if (carModelBadges != null) {
                    labelsRateVisibility = carModelBadges.rateVisibility();
                    labelsDiscountColor = carModelBadges.discountColor();
                    labelsVendorVisibility = carModelBadges.vendorVisibility();
                    labelsVendorText = carModelBadges.vendorLabel();
                    labelsDiscountLabel = carModelBadges.discountLabel();
                    labelsVendorColor = carModelBadges.vendorColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // rateVisibility drives both the container and priceView, so the discount label shows
            // or hides together with the container.
            this.container.setVisibility(labelsRateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, carModelFormattedPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, carModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, labelsDiscountLabel);
            this.priceView.setTextColor(labelsDiscountColor);
            this.priceView.setVisibility(labelsRateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescription, carModelDisclaimer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtFee, labelsVendorText);
            this.txtFee.setTextColor(labelsVendorColor);
            this.txtFee.setVisibility(labelsVendorVisibility);
        }
        // Only a full invalidation reaches this block, so the listener is handed over after
        // construction and after each invalidateAll, never on setCarModel.
        if ((dirtyFlags & 0x2L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.infoIcon, mCallback1);
        }
    }
    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because mCallback1 is the only callback. The model is read at
        // click time, so a click before setCarModel, or after the model is set to null, does
        // nothing.
        boolean carModelNotNull = false;
        CheckoutSummary carModel = mCarModel;

        carModelNotNull = (carModel) != (null);
        if (carModelNotNull) {
            carModel.notifyUpdated();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
