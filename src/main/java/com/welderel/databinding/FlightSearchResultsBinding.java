/*
 * Binds the flight search results screen: a LinearLayout root with a flights list, a no-results
 * panel, a policy banner, a separator, an alternative-flights button and an included
 * flight_results_menu_bar layout. The menu bar's binding is registered as local field 0 and as a
 * contained binding. Its changes therefore mark this binding dirty, its rebinds are routed here,
 * and executeBindings, hasPendingBindings and invalidateAll each act on it too. This class has no
 * variables of its own, so a pass only clears its flags and runs the menu bar's bindings.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class FlightSearchResultsBinding extends SearchLocationBinding {
  /**
   * Thirteen slots: 0 to 3 are tagged layout views, 5 is the included menu bar, and 4 and 6 to 12
   * are views found by id.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The include's parent is the view in slot 1, and its binding is stored in slot 5.
    sIncludes.setIncludes(
        1, new String[]{"flight_results_menu_bar"},
        new int[]{5},
        new int[]{R.layout.flight_results_menu_bar});
    sViewsWithIds.put(R.id.flight_search_results_policy_banner, 4);
    sViewsWithIds.put(R.id.flight_search_results_preferred_vs_policy_separator, 6);
    sViewsWithIds.put(R.id.flight_search_flights_list, 7);
    sViewsWithIds.put(R.id.flight_search_noresults_container, 8);
    sViewsWithIds.put(R.id.flight_search_noresult_image, 9);
    sViewsWithIds.put(R.id.flight_search_noresult_text, 10);
    sViewsWithIds.put(R.id.flight_search_noresult_text1, 11);
    sViewsWithIds.put(R.id.btViewAlternativeFlights, 12);
  }
  private final LinearLayout layoutRoot;
  private final RelativeLayout layoutNoResults;
  private final SherpaLinkBinding includedMenuBar;
  private final LinearLayout layoutFlightsHeader;
  private long mDirtyFlags = -1;

  public FlightSearchResultsBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
  }
  private FlightSearchResultsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // One local field, for the included menu bar. The banner in slot 4 is a plain view and is
    // wrapped with PolicyBannerBinding.bind only when it was found; otherwise the superclass
    // receives null.
    super(bindingComponent, view, 1
        , (Button) bindings[12]
        , (FlightResultsMenuBinding) bindings[5]
        , (ListView) bindings[7]
        , (ImageView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (RelativeLayout) bindings[8]
        , bindings[4] != null ? PolicyBannerBinding.bind((View) bindings[4]) : null
        , (View) bindings[6]
        );
    // Registers the menu bar binding as contained, so its rebind requests are handled through this
    // binding.
    this.setContainedBinding(toolbarBinding);
    this.layoutRoot = (LinearLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.layoutNoResults = (RelativeLayout) bindings[1];
    this.layoutNoResults.setTag(null);
    this.layoutFlightsHeader = (LinearLayout) bindings[2];
    this.layoutFlightsHeader.setTag(null);
    // Slot 3 is wrapped with SherpaLinkBinding.bind when present; when the slot is null, the field
    // stays null.
    this.includedMenuBar = bindings[3] != null ? SherpaLinkBinding.bind((View) bindings[3]) : null;
    this.setRootTag(view);
    this.invalidateAll();
  }

  private boolean onChangeMenuBar(FlightResultsMenuBinding toolbarBinding, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          // Bit 0x1 records a change reported by the menu bar. executeBindings clears it along
          // with every other bit, without checking a mask.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // The menu bar's bindings run on every pass of this binding, since no flag is checked first.
    ViewDataBinding.executeBindingsOn(toolbarBinding);
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated: variables are set through the typed setters.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Work pending only in the menu bar still makes this binding report pending work.
    if (toolbarBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // The menu bar is invalidated too, so a full rebind covers both layouts.
    toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMenuBar((FlightResultsMenuBinding) object, fieldId);
    }
    return false;
  }

}
