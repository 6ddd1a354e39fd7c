/*
 * Declares the filter button, divider and sort button of the flight results menu, along with two
 * bindable inputs: a FlightResultMenuListener that receives taps and a FlightResultMenuViewModel
 * that supplies the menu state. FlightResultsMenuBindingImpl stores both through the abstract
 * setters and turns the state into button text, icons, colours and enabled flags.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import flight.dorrovik.flightresult.menu.FlightResultMenuListener;
import flight.dorrovik.flightresult.menu.FlightResultMenuViewModel;

public abstract class FlightResultsMenuBinding extends ViewDataBinding {

  @NonNull
  public final TextView filterButton;

  @NonNull
  public final View flightResultsMenuDivider;

  @NonNull
  public final TextView sortButton;

  protected FlightResultMenuListener mMenuHandler;

  protected FlightResultMenuViewModel mMenuModel;

  protected FlightResultsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView filterButton, View flightResultsMenuDivider, TextView sortButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterButton = filterButton;
    this.flightResultsMenuDivider = flightResultsMenuDivider;
    this.sortButton = sortButton;
  }

  public abstract void setMenuHandler(@Nullable FlightResultMenuListener menuHandler);

  public abstract void setMenuModel(@Nullable FlightResultMenuViewModel menuModel);
}
