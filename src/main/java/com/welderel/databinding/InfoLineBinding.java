/*
 * Binds a price line from a PriceViewModel: the whole line's visibility, the currency and the
 * formatted price. setStatusProvider sets bit 1 and invalidateAll sets bit 2, and executeBindings
 * refreshes all three values when either bit is set.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderel.logic.PriceViewModel;

public class InfoLineBinding extends StatusTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;
    /**
     * Bits: 1 status provider set, 2 full rebind.
     */
    private long mDirtyFlags;
    public InfoLineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InfoLineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means nothing is observed, so onFieldChange never has a field to
        // handle and returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        mDirtyFlags = -1L;
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        currencyView.setTag(null);
        priceView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setStatusProvider(PriceViewModel statusProvider) {
        // Stores the provider, marks bit 1, notifies observers with property id 81 and requests a
        // rebind.
        this.statusProvider = statusProvider;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int visibility = 0;
        String currency = null;
        String formattedPrice = null;
        // The bits are taken and cleared under the lock, so a setter running during binding
        // schedules a fresh pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        PriceViewModel pvm = this.statusProvider;

        // Mask 3 covers both bits. Either a new provider or invalidateAll causes a full refresh of
        // the three values.
        if ((dirtyFlags & 3L) != 0L) {
            {
                // A null provider leaves visibility 0 (View.VISIBLE) and null texts, so the line
                // stays shown but empty.
                if (pvm != null) {
                    visibility = pvm.getVisibility();
                    currency = pvm.getCurrency();
                    formattedPrice = pvm.getFormattedPrice();
                }
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Visibility is applied to the root layout, so the provider can hide the whole line,
            // not just its texts.
            rootLayout.setVisibility(visibility);
            TextViewBindingAdapter.setText(currencyView, currency);
            TextViewBindingAdapter.setText(priceView, formattedPrice);
        }
    }

}
