/*
 * Exposes the views of a rail search form and two bindable inputs, a SearchScreen and a
 * SearchHeaderContract, set through the abstract setScreen and setModel. The views include two
 * SearchViewComposable views, three barriers, four date and time containers, swap and search
 * controls, a SearchTrainTabView switch and a SearchLoadingView. The two location rows are
 * LocationRowBinding instances, so their inner views are reached through pickUpField and
 * dropOffField. The constructor stores its arguments and binds nothing.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.newsearch.model.SearchHeaderContract;
import com.welderel.newsearch.view.SearchScreen;
import com.welderel.newsearch.view.search_rail_tab.SearchTrainTabView;
import com.welderel.rail.ui.views.SearchLoadingView;
import com.welderel.rail.ui.views.SearchViewComposable;

public abstract class SearchRailBinding extends ViewDataBinding {

  protected SearchScreen mSearchViewStrategy;

  protected SearchHeaderContract mSearchViewModel;

  @NonNull
  public final SearchViewComposable ageView;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final TextView cabinClassView;

  @NonNull
  public final ConstraintLayout dateOnlyOneView;

  @NonNull
  public final ConstraintLayout dateOnlyTwoView;

  @NonNull
  public final ConstraintLayout dateTimeOneView;

  @NonNull
  public final ConstraintLayout dateTimeTwoView;

  @NonNull
  public final ImageView swapButton;

  @NonNull
  public final LocationRowBinding pickUpField;

  @NonNull
  public final LocationRowBinding dropOffField;

  @NonNull
  public final ConstraintLayout location1Layout;

  @NonNull
  public final ConstraintLayout location2Layout;

  @NonNull
  public final SearchViewComposable loyaltyView;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final SearchTrainTabView roundTripThreeWaySwitch;

  @NonNull
  public final FrameLayout switcherContainer;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final ImageView searchButtonIcon;

  @NonNull
  public final SearchLoadingView waitingIndicatorContainer;

  /**
   * Most arguments are stored by position under other names. locationComposable becomes ageView,
   * entityLabel becomes cabinClassView and closeButton becomes swapButton. locationCViewGroup and
   * locationFViewGroup become pickUpField and dropOffField, and searchComposable becomes
   * loyaltyView. footerView becomes roundTripThreeWaySwitch, pageTitleText becomes searchButton
   * and loadingView becomes waitingIndicatorContainer. Reordering parameters of the same type
   * would silently swap views.
   */
  protected SearchRailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchViewComposable locationComposable, Barrier barrierBottom, Barrier barrierMiddle,
      Barrier barrierTop, TextView entityLabel, ConstraintLayout topLayout,
      ConstraintLayout middleLayout, ConstraintLayout bottomLayout, ConstraintLayout formLayout,
      ImageView closeButton, LocationRowBinding locationCViewGroup,
      LocationRowBinding locationFViewGroup, ConstraintLayout locationLayout,
      ConstraintLayout toolbarHeaderLayout, SearchViewComposable searchComposable,
      ConstraintLayout searchLayout, SearchTrainTabView footerView,
      FrameLayout contentContainer, TextView pageTitleText, ImageView iconView,
      SearchLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageView = locationComposable;
    this.barrierBottom = barrierBottom;
    this.barrierMiddle = barrierMiddle;
    this.barrierTop = barrierTop;
    this.cabinClassView = entityLabel;
    this.dateOnlyOneView = topLayout;
    this.dateOnlyTwoView = middleLayout;
    this.dateTimeOneView = bottomLayout;
    this.dateTimeTwoView = formLayout;
    this.swapButton = closeButton;
    this.pickUpField = locationCViewGroup;
    this.dropOffField = locationFViewGroup;
    this.location1Layout = locationLayout;
    this.location2Layout = toolbarHeaderLayout;
    this.loyaltyView = searchComposable;
    this.searchLayout = searchLayout;
    this.roundTripThreeWaySwitch = footerView;
    this.switcherContainer = contentContainer;
    this.searchButton = pageTitleText;
    this.searchButtonIcon = iconView;
    this.waitingIndicatorContainer = loadingView;
  }

  public abstract void setScreen(@Nullable SearchScreen searchScreen);

  public abstract void setModel(@Nullable SearchHeaderContract searchHeader);
}
