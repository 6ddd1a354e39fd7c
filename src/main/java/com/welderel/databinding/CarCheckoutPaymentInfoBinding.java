/*
 * Exposes the views of a checkout payment info row as final fields and takes a CheckoutSummary
 * through the abstract setCarModel, whose implementation decides how the summary reaches those
 * views. The constructor only records the views it is given and binds no data.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CheckoutSummary;

public abstract class CarCheckoutPaymentInfoBinding extends ViewDataBinding {

  @NonNull
  public final Barrier centerBarrier;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView txtFee;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final View container;

  protected CheckoutSummary mCarModel;

  /**
   * Arguments are stored by position under other names: topDivider becomes container, offerText
   * becomes titleView, qualpriceText becomes txtFee and titleText becomes txtDescription. Callers
   * must follow this parameter order, not the field names.
   */
  protected CarCheckoutPaymentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View topDivider, TextView currencyText, TextView offerText, ImageView iconView,
      TextView priceText, TextView qualpriceText, TextView subtitleText, TextView titleText,
      Barrier centerBarrier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = topDivider;
    this.subtitleView = currencyText;
    this.titleView = offerText;
    this.infoIcon = iconView;
    this.priceView = priceText;
    this.txtFee = qualpriceText;
    this.subtitleText = subtitleText;
    this.txtDescription = titleText;
    this.centerBarrier = centerBarrier;
  }

  /**
   * Null is allowed; what binding a null summary does is left to the implementing subclass.
   */
  public abstract void setCarModel(@Nullable CheckoutSummary carModel);
}
