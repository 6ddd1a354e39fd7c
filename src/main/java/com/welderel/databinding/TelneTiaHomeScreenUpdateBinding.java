/*
 * Abstract data binding base for a home screen layout built around a collapsing app bar, a toolbar
 * with menu, notification and info icons, a swipe-to-refresh results list with empty-state text,
 * several headings and two nested sections. It stores twenty-two references, two of them other
 * binding objects, plus one presenter variable whose setter subclasses implement. The static bind
 * overloads attach an existing view to its binding through the data binding library instead of
 * inflating a new one.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welderel.telnetia.optimization.ui_update.views.TravelersListState;

public abstract class TelneTiaHomeScreenUpdateBinding extends androidx.databinding.ViewDataBinding {

    protected TelneTiaHomeScreenUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , ImageView menuButton
        , ImageView notificationButton
        , CoordinatorLayout coordinatorLayout
        , RelativeLayout headerContainer
        , TextView headerText
        , View divider
        , TextView subtitleText
        , RecyclerView resultsList
        , TextView emptyText
        , Toolbar toolbar
        , ImageView infoIcon
        , CollapsingToolbarLayout collapsingToolbar
        , RelativeLayout bannerContainer
        , TextView firstHeading
        , TextView secondHeading
        , CarCardBinding headerSection
        , TelneTiaLoadingBinding updateSection
        , SwipeRefreshLayout refreshLayout
        , TextView footerText
        , TextView actionText
        , ConstraintLayout rootLayout
    ) {
        // _localFieldCount is passed through unchanged, so the subclass decides how many
        // observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.menuButton = menuButton;
        this.notificationButton = notificationButton;
        this.coordinatorLayout = coordinatorLayout;
        this.headerContainer = headerContainer;
        this.headerText = headerText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.resultsList = resultsList;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
        this.infoIcon = infoIcon;
        this.collapsingToolbar = collapsingToolbar;
        this.bannerContainer = bannerContainer;
        this.firstHeading = firstHeading;
        this.secondHeading = secondHeading;
        this.headerSection = headerSection;
        this.updateSection = updateSection;
        this.refreshLayout = refreshLayout;
        this.footerText = footerText;
        this.actionText = actionText;
        this.rootLayout = rootLayout;
    }
    public final AppBarLayout appBarLayout;
    public final ImageView menuButton;
    public final ImageView notificationButton;
    public final CoordinatorLayout coordinatorLayout;
    public final RelativeLayout headerContainer;
    public final TextView headerText;
    public final View divider;
    public final TextView subtitleText;
    public final RecyclerView resultsList;
    public final TextView emptyText;
    public final Toolbar toolbar;
    public final ImageView infoIcon;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final RelativeLayout bannerContainer;
    public final TextView firstHeading;
    public final TextView secondHeading;
    /**
     * headerSection and updateSection hold binding objects rather than views, so their views are
     * reached through those bindings.
     */
    public final CarCardBinding headerSection;
    public final TelneTiaLoadingBinding updateSection;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView footerText;
    public final TextView actionText;
    public final ConstraintLayout rootLayout;
    public abstract void setPresenter(TravelersListState Presenter);

    /**
     * Kept for the subclass to fill in its setPresenter implementation.
     */
    protected TravelersListState presenter;
    /**
     * Delegates to the two-argument form with a null binding component.
     */
    public static TelneTiaHomeScreenUpdateBinding bind(View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    public static TelneTiaHomeScreenUpdateBinding bind(View view, Object bindingComponent) {
        // ViewDataBinding.bind returns the binding for view created for the
        // travel_arranger_home_screen_update layout. The cast assumes that binding extends this
        // class; otherwise a ClassCastException follows.
        return (TelneTiaHomeScreenUpdateBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, view,
                com.galletix.cwttogo.R.layout.travel_arranger_home_screen_update);
    }
}
