/*
 * Holds exactly seven CarDealPerkItem slots, filled in list order from the given perks. List
 * entries past the seventh are ignored. Missing ones become empty perks whose state is set to 8,
 * the same value as View.GONE.
 */
package com.welderel.car.logic;

import com.welderel.car.model.CarDealPerkLineModel;

import java.util.ArrayList;
import java.util.Iterator;

public class PerkSlots {
    private final int slotCount = 7;
    private CarDealPerkItem[] slots = new CarDealPerkItem[slotCount];

    /**
     * The list must be non-null.
     */
    public PerkSlots(ArrayList<CarDealPerkLineModel> perksList) {
        Iterator<CarDealPerkLineModel> iter = perksList.iterator();
        for (int i = 0; i < this.slots.length; i++) {
            if (iter.hasNext()) {
                this.slots[i] = new CarDealPerkItem(iter.next());
            } else {
                // Unused slots get an empty, hidden perk
                this.slots[i] = new CarDealPerkItem(new CarDealPerkLineModel("", false));
                this.slots[i].setState(8);
            }
        }
    }


    /**
     * The index must lie in 0 to 6, or the array access throws.
     */
    public int getSlotValue(int index) {
        return this.slots[index].getState();
    }

    public CarDealPerkItem getSlot(int index) {
        return this.slots[index];
    }
}
