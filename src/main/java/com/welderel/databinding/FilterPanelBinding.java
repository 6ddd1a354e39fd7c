/*
 * Exposes the views of a filter panel as final fields. These include header and options groups,
 * three radio buttons with their RadioGroup and layout, an encouragement block, a sustainability
 * badge, a previous-stay block with a RatingBar, and hotel name and stay-date texts. The
 * constructor stores the views it receives and binds no values. There are no variables or setters,
 * so callers work with these views directly.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class FilterPanelBinding extends ViewDataBinding {

  @NonNull
  public final Group headerGroup;

  @NonNull
  public final Group optionsGroup;

  @NonNull
  public final RadioButton mButtonCompanyPref;

  @NonNull
  public final RadioButton mButtonPrice;

  @NonNull
  public final RadioButton mButtonRecommended;

  @NonNull
  public final RadioGroup mSortGroup;

  @NonNull
  public final LinearLayout mSortLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final LinearLayout mEncouragementLayout;

  @NonNull
  public final RelativeLayout mSustainabilityBadge;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout mPreviousStayLayout;

  @NonNull
  public final RatingBar mStarRating;

  @NonNull
  public final Group mEncouragementAnchor;

  @NonNull
  public final ImageView subtitleIcon;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView mEncouragementText;

  @NonNull
  public final TextView mPreviousStayText;

  @NonNull
  public final TextView mHotelName;

  @NonNull
  public final TextView mHotelNameNextLine;

  @NonNull
  public final TextView mStayDates;

  /**
   * Arguments are stored by position under different names. middleLayout becomes
   * mEncouragementLayout, topLayout becomes mSustainabilityBadge, ratingLayout becomes
   * mPreviousStayLayout and ratingGroup becomes mEncouragementAnchor. labelText becomes
   * mEncouragementText, subtitleText becomes mPreviousStayText, titleText becomes mHotelName,
   * valueText becomes mHotelNameNextLine and footerText becomes mStayDates. Several parameters
   * share a type, so reordering them would compile and silently swap views.
   */
  protected FilterPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group headerGroup, Group optionsGroup, RadioButton firstRadioButton,
      RadioButton secondRadioButton, RadioButton thirdRadioButton, RadioGroup radioGroup,
      LinearLayout optionsLayout, ImageView arrowIcon, TextView headerText,
      LinearLayout middleLayout, RelativeLayout topLayout, ConstraintLayout contentLayout,
      LinearLayout ratingLayout, RatingBar ratingBar, Group ratingGroup, ImageView subtitleIcon,
      ImageView trailingIcon, TextView labelText, TextView subtitleText, TextView titleText,
      TextView valueText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerGroup = headerGroup;
    this.optionsGroup = optionsGroup;
    this.mButtonCompanyPref = firstRadioButton;
    this.mButtonPrice = secondRadioButton;
    this.mButtonRecommended = thirdRadioButton;
    this.mSortGroup = radioGroup;
    this.mSortLayout = optionsLayout;
    this.arrowIcon = arrowIcon;
    this.headerText = headerText;
    this.mEncouragementLayout = middleLayout;
    this.mSustainabilityBadge = topLayout;
    this.contentLayout = contentLayout;
    this.mPreviousStayLayout = ratingLayout;
    this.mStarRating = ratingBar;
    this.mEncouragementAnchor = ratingGroup;
    this.subtitleIcon = subtitleIcon;
    this.trailingIcon = trailingIcon;
    this.mEncouragementText = labelText;
    this.mPreviousStayText = subtitleText;
    this.mHotelName = titleText;
    this.mHotelNameNextLine = valueText;
    this.mStayDates = footerText;
  }
}
