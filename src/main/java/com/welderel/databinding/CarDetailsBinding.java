/*
 * Base binding for a LinearLayout with six icon and label pairs, driven by a CarRentalViewModel.
 * Subclasses hand in all views through the constructor and implement setViewModel, through which
 * callers supply the model.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CarRentalViewModel;

public abstract class CarDetailsBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ImageView thirdIcon;
    public final TextView thirdLabel;
    public final ImageView fourthIcon;
    public final TextView fourthLabel;
    public final ImageView fifthIcon;
    public final TextView fifthLabel;
    public final ImageView sixthIcon;
    public final TextView sixthLabel;

    // variables
    protected CarRentalViewModel viewModel;

    /**
     * Arguments come in a mixed order: the first and second icons precede their labels, and the
     * rest follow as pairs. A subclass must pass views in exactly this order.
     */
    protected CarDetailsBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, ImageView firstIcon, ImageView secondIcon, TextView firstLabel, TextView secondLabel, ImageView thirdIcon, TextView thirdLabel, ImageView fourthIcon, TextView fourthLabel, ImageView fifthIcon, TextView fifthLabel, ImageView sixthIcon, TextView sixthLabel) {

        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
        this.fourthIcon = fourthIcon;
        this.fourthLabel = fourthLabel;
        this.fifthIcon = fifthIcon;
        this.fifthLabel = fifthLabel;
        this.sixthIcon = sixthIcon;
        this.sixthLabel = sixthLabel;
    }

    public abstract void setViewModel(CarRentalViewModel ViewModel);

}
