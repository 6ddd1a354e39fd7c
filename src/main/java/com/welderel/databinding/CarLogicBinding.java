/*
 * Abstract base for a layout made of six included perk-line bindings kept in final fields, with a
 * nullable PerkSlots variable that a subclass stores through setLogic. The included bindings are
 * set once in the constructor and never reassigned, so callers can reach a single line, such as
 * perkLine3, directly rather than through the PerkSlots object.
 */
package com.welderel.databinding;

import android.view.View;

import com.welderel.car.logic.PerkSlots;

/**
 * Six included item bindings plus one nullable PerkSlots variable. Every slot is a
 * CarRentalDealPerkInfoLineBinding, so any of them can take an item through setCarItem.
 */
public abstract class CarLogicBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected PerkSlots logic;

    @androidx.annotation.NonNull
    public final CarRentalDealPerkInfoLineBinding perkLine1;

    @androidx.annotation.NonNull
    public final CarRentalDealPerkInfoLineBinding perkLine2;

    @androidx.annotation.NonNull
    public final CarRentalDealPerkInfoLineBinding perkLine3;

    @androidx.annotation.NonNull
    public final CarRentalDealPerkInfoLineBinding perkLine4;

    @androidx.annotation.NonNull
    public final CarRentalDealPerkInfoLineBinding perkLine5;

    @androidx.annotation.NonNull
    public final CarRentalDealPerkInfoLineBinding perkLine6;

    /**
     * The six items are stored in argument order: firstItem goes to perkLine1, and so on through
     * sixthItem to perkLine6.
     */
    protected CarLogicBinding(Object _bindingComponent, View _root, int _localFieldCount, CarRentalDealPerkInfoLineBinding firstItem, CarRentalDealPerkInfoLineBinding secondItem, CarRentalDealPerkInfoLineBinding thirdItem, CarRentalDealPerkInfoLineBinding fourthItem, CarRentalDealPerkInfoLineBinding fifthItem, CarRentalDealPerkInfoLineBinding sixthItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.perkLine1 = firstItem;
        this.perkLine2 = secondItem;
        this.perkLine3 = thirdItem;
        this.perkLine4 = fourthItem;
        this.perkLine5 = fifthItem;
        this.perkLine6 = sixthItem;
    }

    public abstract void setLogic(@androidx.annotation.Nullable PerkSlots logic);
}
