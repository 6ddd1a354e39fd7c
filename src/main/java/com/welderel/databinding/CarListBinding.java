/*
 * Declares the abstract binding for a list of car results: a results RecyclerView, two menu texts,
 * a no-results block with its own icon and divider, and an included company-name strip. The
 * constructor only copies arguments into final fields, and the three variables are set through
 * abstract setters in a concrete subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.filter.FilterActionListener;
import com.welderel.model.CarBookingDetails;

public abstract class CarListBinding extends ViewDataBinding {

  public final RecyclerView resultsList;
  public final RelativeLayout menuLayout;
  public final TextView firstMenuItem;
  public final View emptyDivider;
  public final TextView secondMenuItem;
  public final ImageView emptyIcon;
  public final LinearLayout noResultsLayout;
  public final CompanyNameBinding telneTiaStrip;
  protected CarBookingViewModel carBookingViewModel;
  protected CarBookingDetails bookingModel;
  /**
   * Holds a FilterActionListener despite the name filterModel; this class only stores it for the
   * subclass.
   */
  protected FilterActionListener filterModel;

  /**
   * Several arguments are renamed on assignment: rootLayout becomes menuLayout, emptyTitle and
   * emptyText become the two menu items, and footerLayout becomes noResultsLayout.
   */
  protected CarListBinding(Object bindingComponent, View root, int localFieldCount,
      RecyclerView resultsList, RelativeLayout rootLayout, TextView emptyTitle,
      View emptyDivider, TextView emptyText, ImageView emptyIcon, LinearLayout footerLayout,
      CompanyNameBinding companyName) {
    super(bindingComponent, root, localFieldCount);
    this.resultsList = resultsList;
    this.menuLayout = rootLayout;
    // firstMenuItem and secondMenuItem are both TextView arguments, so their order decides which
    // text is which.
    this.firstMenuItem = emptyTitle;
    this.emptyDivider = emptyDivider;
    this.secondMenuItem = emptyText;
    this.emptyIcon = emptyIcon;
    this.noResultsLayout = footerLayout;
    this.telneTiaStrip = companyName;
  }

  public abstract void setCarBookingViewModel(CarBookingViewModel carBookingViewModel);

  public abstract void setBookingModel(CarBookingDetails bookingModel);

  public abstract void setFilterModel(FilterActionListener filterModel);
}
