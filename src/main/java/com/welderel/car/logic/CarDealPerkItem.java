/*
 * Wraps one deal-perk line for display, choosing its text colour and checkmark icon from whether
 * the perk is included.
 */
package com.welderel.car.logic;

import android.widget.ImageView;

import com.galletix.cwttogo.R;
import com.welderel.car.model.CarDealPerkLineModel;

public class CarDealPerkItem{

	private CarDealPerkLineModel perk;

	public CarDealPerkItem(CarDealPerkLineModel perk){
		this.perk = perk;
	}

	public String getText() {
		return perk.getLabel();
	}

	public int getTextColor()
	{
		return this.perk.isIncluded() ? R.color.t104 : R.color.t93;
	}

    /**
     * A null item leaves the image unchanged.
     */
    public static void setCheckmark(ImageView view, CarDealPerkItem item){
        if (item == null){
            return;
        }
        int checkmarkRes = item.perk.isIncluded() ? R.drawable.ic_icon_checkmark_green : R.drawable.ic_icon_checkmark_black;
        view.setImageResource(checkmarkRes);
    }

    /**
     * Starts at 0 and only holds what callers set.
     */
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
