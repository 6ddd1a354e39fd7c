/*
 * Declares the abstract shape of a car checkout screen binding: final references to its views and
 * to the bindings of its included layouts, and protected slots for its variables. The constructor
 * only copies positional arguments into fields, and every variable setter is abstract, so a
 * concrete subclass must supply both the argument order and the binding logic. Two sections and a
 * summary binding receive arguments whose names differ from the fields they fill. Anyone changing
 * the layout must keep the argument order in step with the fields.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.cdrcompose.cdr.ui.view.CdrPreview;

import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.model.CarCheckoutModel;
import com.welderel.model.CarBookingDetails;
import com.welderel.ui.CarbonEmissionExpandableView;

public abstract class CarCheckoutBinding extends ViewDataBinding {

  /**
   * Each reference is assigned exactly once in the constructor and never reassigned, so callers
   * can hold onto it for the life of the binding.
   */
  public final TripDetailsBinding headerBinding;
  public final CarDetailsBinding summaryBinding;
  public final PaymentMethodLayoutBinding priceBinding;
  public final ItemViewBinding paymentBinding;
  public final CdrPreview cdrPreview;
  public final View firstDivider;
  public final View secondDivider;
  public final CarCheckoutVehicleBinding vehicleInfoBinding;
  public final View thirdDivider;
  public final View fourthDivider;
  public final View fifthDivider;
  public final CarCheckoutGeneralInfoBinding dropOffBinding;
  public final View generalInfoDivider;
  public final TextView titleView;
  public final TextView descriptionText;
  public final View dividerTop;
  public final View amenitiesDivider;
  public final TextView totalText;
  public final ConstraintLayout contentLayout;
  public final CarCheckoutPaymentInfoBinding totalPriceBinding;
  public final View summaryDivider;
  public final CarCheckoutGeneralInfoBinding pickUpBinding;
  public final View footerDivider;
  public final ScrollView scrollView;
  public final SpinnerFormBinding carInfoBinding;
  public final TextView footerText;
  public final View emptyView;
  public final View loadingView;
  public final CarbonEmissionExpandableView carbonEmissionView;
  public final CarLogicBinding perksBinding;
  public final View spacerView;
  public final CompanyNameBinding telneTiaBinding;
  /**
   * These hold the values that the concrete subclass's setters store; this class itself never
   * reads them.
   */
  protected CarCheckoutViewModel carViewModel;
  protected CdrViewModel cdrViewModel;
  protected CarCheckoutModel checkoutModel;
  protected CarBookingDetails bookingModel;
  protected View.OnClickListener secondClickListener;
  protected View.OnClickListener firstClickListener;
  protected View.OnClickListener thirdClickListener;

  /**
   * The arguments are positional, and several share a type (View, TextView,
   * CarCheckoutGeneralInfoBinding). Swapping two of them still compiles but attaches the wrong
   * view to a field.
   */
  protected CarCheckoutBinding(Object bindingComponent, View root, int localFieldCount,
      TripDetailsBinding headerBinding, CarDetailsBinding summaryBinding,
      PaymentMethodLayoutBinding priceBinding, ItemViewBinding paymentBinding,
      CdrPreview cdrPreview, View firstDivider, View secondDivider,
      CarCheckoutVehicleBinding vehicleBinding, View thirdDivider, View fourthDivider,
      View fifthDivider, CarCheckoutGeneralInfoBinding generalInfoBinding,
      View generalInfoDivider, TextView titleView, TextView subtitleView,
      View dividerTop, View dividerBottom, TextView totalText, ConstraintLayout contentLayout,
      CarCheckoutPaymentInfoBinding carSummaryBinding, View summaryDivider,
      CarCheckoutGeneralInfoBinding generalInfoSection, View footerDivider,
      ScrollView scrollView, SpinnerFormBinding spinnerBinding, TextView footerText,
      View emptyView, View loadingView, CarbonEmissionExpandableView emissionView,
      CarLogicBinding logicBinding, View spacerView, CompanyNameBinding companyNameBinding) {
    super(bindingComponent, root, localFieldCount);
    this.headerBinding = headerBinding;
    this.summaryBinding = summaryBinding;
    this.priceBinding = priceBinding;
    this.paymentBinding = paymentBinding;
    this.cdrPreview = cdrPreview;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.vehicleInfoBinding = vehicleBinding;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
    // dropOffBinding takes the generalInfoBinding argument, while pickUpBinding below takes
    // generalInfoSection. Both have the same type, so their order decides which section is which.
    this.dropOffBinding = generalInfoBinding;
    this.generalInfoDivider = generalInfoDivider;
    this.titleView = titleView;
    // descriptionText is filled from the subtitleView argument.
    this.descriptionText = subtitleView;
    this.dividerTop = dividerTop;
    // amenitiesDivider is filled from the dividerBottom argument.
    this.amenitiesDivider = dividerBottom;
    this.totalText = totalText;
    this.contentLayout = contentLayout;
    // totalPriceBinding is filled from the carSummaryBinding argument.
    this.totalPriceBinding = carSummaryBinding;
    this.summaryDivider = summaryDivider;
    this.pickUpBinding = generalInfoSection;
    this.footerDivider = footerDivider;
    this.scrollView = scrollView;
    // carInfoBinding is filled from the spinnerBinding argument, and perksBinding further down
    // from logicBinding.
    this.carInfoBinding = spinnerBinding;
    this.footerText = footerText;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.carbonEmissionView = emissionView;
    this.perksBinding = logicBinding;
    this.spacerView = spacerView;
    this.telneTiaBinding = companyNameBinding;
  }

  /**
   * Each setter is abstract; the concrete subclass decides which bits it marks and which views it
   * refreshes.
   */
  public abstract void setCarViewModel(CarCheckoutViewModel carViewModel);

  public abstract void setCdrViewModel(CdrViewModel cdrViewModel);

  public abstract void setCheckoutModel(CarCheckoutModel checkoutModel);

  public abstract void setBookingModel(CarBookingDetails bookingModel);

  /**
   * The three listeners are kept apart only by their ordinal names, so which view each one reaches
   * depends on the subclass.
   */
  public abstract void setSecondClickListener(View.OnClickListener secondClickListener);

  public abstract void setFirstClickListener(View.OnClickListener firstClickListener);

  public abstract void setThirdClickListener(View.OnClickListener thirdClickListener);
}
