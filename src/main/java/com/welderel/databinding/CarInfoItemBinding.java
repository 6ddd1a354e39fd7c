/*
 * Binds one CarDealPerkItem to an icon and a text label. The label gets the item's text and a
 * color resolved from the item's color resource id, and the icon is handed, with the item, to
 * CarDealPerkItem.setCheckmark. setCarItem stores the item, sets dirty bit 0 and requests a
 * rebind; invalidateAll sets bit 1 instead. executeBindings acts when either bit is set. The root
 * and both views are located by mapBindings without an id table.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderel.car.logic.CarDealPerkItem;

public class CarInfoItemBinding extends CarRentalDealPerkInfoLineBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public CarInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CarInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] components) {
        // Slot 1 is the icon and slot 2 the label; slot 0 is the root layout.
        super(bindingComponent, root, 0, (ImageView) components[1], (TextView) components[2]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) components[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCarItem(CarDealPerkItem carItem) {
        this.carItem = carItem;
        synchronized(this) {
            // Bit 0 marks the item as changed; the lock is the same one executeBindings uses to
            // read and clear the flags.
            mDirtyFlags |= 1;
        }
        // Observers are told about the property change before the rebind is requested.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welderel.car.logic.CarDealPerkItem carItem = this.carItem;
        java.lang.String carItemText = null;
        int carItemGetTextColor = 0;
        int labelTextColor = 0;

        // After setCarItem the flags include bit 0, and after invalidateAll they are 2; both pass
        // the 0x3 test, so any pending pass re-reads the text and the color.
        if ((dirtyFlags & 0x3L) != 0) {



                if (carItem != null) {
                    // read carItem.text
                    carItemText = carItem.getText();
                    // read carItem.textColor
                    carItemGetTextColor = carItem.getTextColor();
                }
            // read androidx.core.content.ContextCompat.getColor(getRoot().getContext(), carItemGetTextColor)
            labelTextColor = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), carItemGetTextColor);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setCheckmark receives the item itself, which may be null, and sets the icon from it.
            CarDealPerkItem.setCheckmark(this.icon, carItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, carItemText);
            this.label.setTextColor(labelTextColor);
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
            // Assigning 2 replaces any pending bit 0, which loses nothing because the 0x3 mask
            // treats either bit the same.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
