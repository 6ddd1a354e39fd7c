/*
 * Abstract data binding for a car booking view with an icon and a title. It carries two bound
 * variables, the booking view model and the car offer view model, which a concrete subclass
 * applies through the abstract setters.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarOfferViewModel;

public abstract class CarBookingBinding extends androidx.databinding.ViewDataBinding {
  public final View root;

  public final ImageView iconView;

  public final TextView titleText;

  protected CarBookingViewModel viewModel;

  protected CarOfferViewModel carLogic;

  /**
   * The first three arguments configure ViewDataBinding, and the views are kept as public fields.
   */
  protected CarBookingBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final View root, final ImageView iconView,
      final TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  public abstract void setViewModel(final CarBookingViewModel viewModel);

  public abstract void setCarLogic(final CarOfferViewModel carLogic);
}
