/*
 * Declares the abstract binding for a flight screen made of header texts, several included layouts
 * (chat menu, car booking item, price details, suggestion and summary) and their containers inside
 * a NestedScrollView. The constructor only copies positional arguments into final fields. Its one
 * variable, stored as flightViewModel, is set through an abstract setter in a concrete subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import flight.dorrovik.ui.AirConfirmationView;

public abstract class FlightSearchBinding extends ViewDataBinding {

  public final TextView titleText;
  public final ChatMenuBinding chatMenu;
  public final CarBookItemBinding carBookItem;
  public final TextView subtitleText;
  public final TextView nameTravelerText;
  public final FrameLayout containerLayout;
  public final RelativeLayoutBinding relativeContainer;
  public final LinearLayout actionsLayout;
  public final PriceDetailsBinding priceDetails;
  public final LinearLayout suggestionContainer;
  public final HotelSuggestionBinding suggestion;
  public final TextView headerText;
  public final CarSummaryBinding readyToBookSection;
  public final LinearLayout detailsLayout;
  public final ImageView topIcon;
  public final NestedScrollView scrollView;
  public final ImageView bottomIcon;
  /**
   * Despite the field name, the value held here is typed AirConfirmationView.
   */
  protected AirConfirmationView flightViewModel;

  /**
   * Several arguments fill fields with other names: footerText fills nameTravelerText,
   * priceContainer fills actionsLayout, summaryText fills headerText, summary fills
   * readyToBookSection, and summaryContainer fills detailsLayout.
   */
  protected FlightSearchBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleText, ChatMenuBinding chatMenu, CarBookItemBinding carBookItem,
      TextView subtitleText, TextView footerText, FrameLayout containerLayout,
      RelativeLayoutBinding relativeContainer, LinearLayout priceContainer,
      PriceDetailsBinding priceDetails, LinearLayout suggestionContainer,
      HotelSuggestionBinding suggestion, TextView summaryText, CarSummaryBinding summary,
      LinearLayout summaryContainer, ImageView topIcon, NestedScrollView scrollView,
      ImageView bottomIcon) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.chatMenu = chatMenu;
    this.carBookItem = carBookItem;
    this.subtitleText = subtitleText;
    // The three TextView arguments sit at fixed positions, so changing their order would put the
    // wrong label in a field.
    this.nameTravelerText = footerText;
    this.containerLayout = containerLayout;
    this.relativeContainer = relativeContainer;
    this.actionsLayout = priceContainer;
    this.priceDetails = priceDetails;
    this.suggestionContainer = suggestionContainer;
    this.suggestion = suggestion;
    this.headerText = summaryText;
    this.readyToBookSection = summary;
    this.detailsLayout = summaryContainer;
    this.topIcon = topIcon;
    this.scrollView = scrollView;
    this.bottomIcon = bottomIcon;
  }

  public abstract void setFlightViewModel(AirConfirmationView flightViewModel);
}
