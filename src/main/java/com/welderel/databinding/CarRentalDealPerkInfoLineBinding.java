/*
 * Abstract binding for one perk info line: it keeps the icon and label views passed in by a
 * subclass and leaves setCarItem, which receives the perk item for carItem, to that subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CarDealPerkItem;

public abstract class CarRentalDealPerkInfoLineBinding extends ViewDataBinding {
    protected CarDealPerkItem carItem;
    public final ImageView icon;
    public final TextView label;

    public abstract void setCarItem(CarDealPerkItem carDealPerkItem);

    protected CarRentalDealPerkInfoLineBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
