package com.welderel.databinding;

import android.view.View;

import com.welderel.car.logic.PerkSlots;

/**
 * Six included item bindings plus one nullable PerkSlots variable. Every slot is a
 * CarItemBinding2, so any of them can take an item through setCarItem.
 */
public abstract class CarLogicBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected PerkSlots logic;

    @androidx.annotation.NonNull
    public final CarItemBinding2 firstItem;

    @androidx.annotation.NonNull
    public final CarItemBinding2 secondItem;

    @androidx.annotation.NonNull
    public final CarItemBinding2 thirdItem;

    @androidx.annotation.NonNull
    public final CarItemBinding2 fourthItem;

    @androidx.annotation.NonNull
    public final CarItemBinding2 fifthItem;

    @androidx.annotation.NonNull
    public final CarItemBinding2 sixthItem;

    /**
     * The slots are positional, first through sixth. Because all six share one type, a reordered
     * call would still compile.
     */
    protected CarLogicBinding(Object _bindingComponent, View _root, int _localFieldCount, CarItemBinding2 firstItem, CarItemBinding2 secondItem, CarItemBinding2 thirdItem, CarItemBinding2 fourthItem, CarItemBinding2 fifthItem, CarItemBinding2 sixthItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
    }

    public abstract void setLogic(@androidx.annotation.Nullable PerkSlots logic);
}
