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

/**
 * Holds final references to the filter panel views. It declares no variables or setters, so it
 * binds no data itself.
 */
public abstract class FilterPanelBinding extends ViewDataBinding {

  @NonNull
  public final Group headerGroup;

  @NonNull
  public final Group optionsGroup;

  @NonNull
  public final RadioButton firstRadioButton;

  @NonNull
  public final RadioButton secondRadioButton;

  @NonNull
  public final RadioButton thirdRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Group ratingGroup;

  @NonNull
  public final ImageView subtitleIcon;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView footerText;

  /**
   * Subclasses pass views positionally, and this parameter order differs from the field order.
   * Many arguments share a type: three RadioButtons, three Groups, three LinearLayouts and six
   * TextViews. So a misordered call compiles and silently wires the wrong view to a field.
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
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.thirdRadioButton = thirdRadioButton;
    this.radioGroup = radioGroup;
    this.optionsLayout = optionsLayout;
    this.arrowIcon = arrowIcon;
    this.headerText = headerText;
    this.middleLayout = middleLayout;
    this.topLayout = topLayout;
    this.contentLayout = contentLayout;
    this.ratingLayout = ratingLayout;
    this.ratingBar = ratingBar;
    this.ratingGroup = ratingGroup;
    this.subtitleIcon = subtitleIcon;
    this.trailingIcon = trailingIcon;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.footerText = footerText;
  }
}
