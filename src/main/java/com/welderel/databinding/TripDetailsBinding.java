package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.welderel.logic.ItineraryItemViewModel;

/**
 * Holds the view references for one layout plus two bound values. Concrete subclasses do the
 * binding work.
 */
public abstract class TripDetailsBinding extends ViewDataBinding {

  public final ImageView logoImage;
  public final LinearLayout rootLayout;
  public final StatusTextBinding firstAction;
  public final StatusTextBinding secondAction;
  public final StatusTextBinding thirdAction;
  public final TextView titleText;
  public final RelativeLayout footerLayout;
  protected ItineraryItemViewModel sessionModel;
  protected LiveData liveData;

  /**
   * View references are final and set only here, so only sessionModel and liveData can change
   * after construction.
   */
  protected TripDetailsBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView logoImage, LinearLayout rootLayout,
      StatusTextBinding firstAction, StatusTextBinding secondAction,
      StatusTextBinding thirdAction, TextView titleText,
      RelativeLayout footerLayout) {
    super(bindingComponent, root, localFieldCount);
    this.logoImage = logoImage;
    this.rootLayout = rootLayout;
    this.firstAction = firstAction;
    this.secondAction = secondAction;
    this.thirdAction = thirdAction;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }

  public abstract void setSessionModel(ItineraryItemViewModel sessionModel);

  public abstract void setLiveData(LiveData liveData);
}
