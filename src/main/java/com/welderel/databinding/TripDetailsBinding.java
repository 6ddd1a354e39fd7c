/*
 * Declares the abstract binding for a trip details block: an icon, a title inside a title
 * container, and a container holding three included status-text lines. The constructor only copies
 * positional arguments into final fields. The session model and a raw LiveData are set through
 * abstract setters in a concrete subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.welderel.logic.ItineraryItemViewModel;

public abstract class TripDetailsBinding extends ViewDataBinding {

  public final ImageView iconImage;
  public final LinearLayout linesContainer;
  public final StatusTextBinding firstFeeLine;
  public final StatusTextBinding secondFeeLine;
  public final StatusTextBinding thirdFeeLine;
  public final TextView titleText;
  public final RelativeLayout tripDetailsTitleContainer;
  protected ItineraryItemViewModel mSessionModel;
  /**
   * Kept as a raw LiveData, so the subclass must cast its value to use it.
   */
  protected LiveData mLiveData;

  /**
   * The argument names differ from the fields: logoImage fills iconImage, rootLayout fills
   * linesContainer, the three action bindings fill the three fee lines, and footerLayout fills
   * tripDetailsTitleContainer.
   */
  protected TripDetailsBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView logoImage, LinearLayout rootLayout,
      StatusTextBinding firstAction, StatusTextBinding secondAction,
      StatusTextBinding thirdAction, TextView titleText,
      RelativeLayout footerLayout) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = logoImage;
    this.linesContainer = rootLayout;
    // The three StatusTextBinding arguments share a type, so their order alone decides which fee
    // line is first, second and third.
    this.firstFeeLine = firstAction;
    this.secondFeeLine = secondAction;
    this.thirdFeeLine = thirdAction;
    this.titleText = titleText;
    this.tripDetailsTitleContainer = footerLayout;
  }

  public abstract void setSessionModel(ItineraryItemViewModel sessionModel);

  public abstract void setLiveData(LiveData liveData);
}
