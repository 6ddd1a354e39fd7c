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

/**
 * Binding for the rail search screen. Concrete subclasses implement the two setters and supply
 * every view.
 */
public abstract class SearchRailBinding extends ViewDataBinding {

  /**
   * Set through setSearchScreen and setSearchHeader. Both accept null.
   */
  protected SearchScreen mSearchScreen;

  protected SearchHeaderContract mSearchHeader;

  @NonNull
  public final SearchViewComposable locationComposable;

  /**
   * Barriers only position other views and hold no content.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final TextView entityLabel;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout middleLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final ImageView closeButton;

  /**
   * This holds the binding of an included location row, not a plain view. The two location row
   * fields each hold their own instance.
   */
  @NonNull
  public final LocationRowBinding locationCViewGroup;

  @NonNull
  public final LocationRowBinding locationFViewGroup;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final ConstraintLayout toolbarHeaderLayout;

  @NonNull
  public final SearchViewComposable searchComposable;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final SearchTrainTabView footerView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView pageTitleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final SearchLoadingView loadingView;

  /**
   * Arguments are positional, and many neighbours share a type: seven ConstraintLayouts, three
   * Barriers, two SearchViewComposables, two LocationRowBindings, two TextViews and two
   * ImageViews. A swapped pair compiles and binds the wrong view without any error.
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
    this.locationComposable = locationComposable;
    this.barrierBottom = barrierBottom;
    this.barrierMiddle = barrierMiddle;
    this.barrierTop = barrierTop;
    this.entityLabel = entityLabel;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.formLayout = formLayout;
    this.closeButton = closeButton;
    this.locationCViewGroup = locationCViewGroup;
    this.locationFViewGroup = locationFViewGroup;
    this.locationLayout = locationLayout;
    this.toolbarHeaderLayout = toolbarHeaderLayout;
    this.searchComposable = searchComposable;
    this.searchLayout = searchLayout;
    this.footerView = footerView;
    this.contentContainer = contentContainer;
    this.pageTitleText = pageTitleText;
    this.iconView = iconView;
    this.loadingView = loadingView;
  }

  public abstract void setSearchScreen(@Nullable SearchScreen searchScreen);

  public abstract void setSearchHeader(@Nullable SearchHeaderContract searchHeader);
}
