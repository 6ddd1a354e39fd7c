/*
 * Holds direct references to the views of a flight item layout whose root is a LinearLayout, found
 * by plain lookups rather than through the data binding runtime. The only entry point is bind. It
 * looks each required child up by id in a fixed order and calls the private constructor only when
 * all twelve are found. If one is missing, it throws a NullPointerException naming that view's
 * resource, so a layout that drops or renames a view fails at bind time.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class FlightItemBinding {
  private final LinearLayout rootView;

  public final View bottomFlightClockDivider;

  public final LinearLayout flightHeaderLayout;

  public final RelativeLayout flightItemBaseMain;

  public final RelativeLayout itemTimeLayout;

  public final ImageView mapFlightItem;

  public final TextView nextItemGate;

  public final TextView nextItemLocationTimeFirst;

  public final TextView nextItemLocationTimePlatform;

  public final TextView nextItemLocationTimeSecond;

  public final TextView nextItemLocationTimeWasPlatform;

  public final RelativeLayout nextItemTerminalGateBox;

  public final TextView nextItemWasGate;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FlightItemBinding(LinearLayout rootView,
      View bottomFlightClockDivider, LinearLayout flightHeaderLayout,
      RelativeLayout flightItemBaseMain, RelativeLayout itemTimeLayout,
      ImageView mapFlightItem, TextView nextItemGate,
      TextView nextItemLocationTimeFirst, TextView nextItemLocationTimePlatform,
      TextView nextItemLocationTimeSecond,
      TextView nextItemLocationTimeWasPlatform,
      RelativeLayout nextItemTerminalGateBox, TextView nextItemWasGate) {
    this.rootView = rootView;
    this.bottomFlightClockDivider = bottomFlightClockDivider;
    this.flightHeaderLayout = flightHeaderLayout;
    this.flightItemBaseMain = flightItemBaseMain;
    this.itemTimeLayout = itemTimeLayout;
    this.mapFlightItem = mapFlightItem;
    this.nextItemGate = nextItemGate;
    this.nextItemLocationTimeFirst = nextItemLocationTimeFirst;
    this.nextItemLocationTimePlatform = nextItemLocationTimePlatform;
    this.nextItemLocationTimeSecond = nextItemLocationTimeSecond;
    this.nextItemLocationTimeWasPlatform = nextItemLocationTimeWasPlatform;
    this.nextItemTerminalGateBox = nextItemTerminalGateBox;
    this.nextItemWasGate = nextItemWasGate;
  }

  public static FlightItemBinding bind(View rootView) {
    // Set before each lookup, so that after a break it names the view that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // below. Finishing the block returns the binding.
    missingId: {
      id = R.id.bottom_flight_clock_devider;
      // findChildViewById searches below rootView for the id and returns null when no view there
      // has it.
      View bottomFlightClockDevider = ViewBindings.findChildViewById(rootView, id);
      if (bottomFlightClockDevider == null) {
        break missingId;
      }

      id = R.id.flight_header_layout;
      LinearLayout flightHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (flightHeaderLayout == null) {
        break missingId;
      }

      id = R.id.flight_item_base_main;
      RelativeLayout flightItemBaseMain = ViewBindings.findChildViewById(rootView, id);
      if (flightItemBaseMain == null) {
        break missingId;
      }

      id = R.id.item_time_layout;
      RelativeLayout itemTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeLayout == null) {
        break missingId;
      }

      id = R.id.map_flight_item;
      ImageView mapFlightItem = ViewBindings.findChildViewById(rootView, id);
      if (mapFlightItem == null) {
        break missingId;
      }

      id = R.id.next_item_gate;
      TextView nextItemGate = ViewBindings.findChildViewById(rootView, id);
      if (nextItemGate == null) {
        break missingId;
      }

      id = R.id.next_item_location_time_first;
      TextView nextItemLocationTimeFirst = ViewBindings.findChildViewById(rootView, id);
      if (nextItemLocationTimeFirst == null) {
        break missingId;
      }

      id = R.id.next_item_location_time_platform;
      TextView nextItemLocationTimePlatform = ViewBindings.findChildViewById(rootView, id);
      if (nextItemLocationTimePlatform == null) {
        break missingId;
      }

      id = R.id.next_item_location_time_second;
      TextView nextItemLocationTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (nextItemLocationTimeSecond == null) {
        break missingId;
      }

      id = R.id.next_item_location_time_was_platform;
      TextView nextItemLocationTimeWasPlatform = ViewBindings.findChildViewById(rootView, id);
      if (nextItemLocationTimeWasPlatform == null) {
        break missingId;
      }

      id = R.id.next_item_terminal_gate_box;
      RelativeLayout nextItemTerminalGateBox = ViewBindings.findChildViewById(rootView, id);
      if (nextItemTerminalGateBox == null) {
        break missingId;
      }

      id = R.id.next_item_was_gate;
      TextView nextItemWasGate = ViewBindings.findChildViewById(rootView, id);
      if (nextItemWasGate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FlightItemBinding((LinearLayout) rootView, bottomFlightClockDevider,
          flightHeaderLayout, flightItemBaseMain, itemTimeLayout, mapFlightItem, nextItemGate,
          nextItemLocationTimeFirst, nextItemLocationTimePlatform, nextItemLocationTimeSecond,
          nextItemLocationTimeWasPlatform, nextItemTerminalGateBox, nextItemWasGate);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows an
    // entry such as next_item_gate rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when later ones are also
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
