/*
 * Gives typed access to the views of the car_tax_breakdown_dialog layout and carries five bindable
 * values: title, subtitle, description, a highlighted flag and a click listener. Callers create it
 * through inflate, which builds the layout with ViewDataBinding.inflateInternal and casts the
 * result. Values go in through the abstract setters and come back out through the getters, which
 * return the protected fields directly. This class copies nothing into the views itself.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public abstract class CarTaxBreakdownDialogBinding extends ViewDataBinding {

  @NonNull
  public final TextView amountText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final Group priceGroup;

  @NonNull
  public final TextView taxSubtitle;

  @NonNull
  public final Group actionGroup;

  @NonNull
  public final ImageView total;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View topDivider;

  protected String mTitle;

  protected String mSubtitle;

  protected String mDescription;

  protected Boolean mHighlighted;

  protected View.OnClickListener mClickListener;

  /**
   * Views arrive by position, and several are stored under other names: detailsGroup goes into
   * priceGroup, iconView into total, highlightGroup into actionGroup, currencyText into subTitle,
   * extraText into taxSubtitle, tertiaryText into totalLabel and titleText into descriptionText.
   * Reordering parameters of the same type would silently swap views.
   */
  protected CarTaxBreakdownDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group detailsGroup, ImageView chevronIcon, TextView amountText,
      ConstraintLayout rootLayout, ImageView iconView, Group highlightGroup,
      TextView currencyText, TextView detailText, TextView extraText, View bottomDivider,
      TextView labelText, TextView secondaryText, View topDivider, TextView tertiaryText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceGroup = detailsGroup;
    this.chevronIcon = chevronIcon;
    this.amountText = amountText;
    this.rootLayout = rootLayout;
    this.total = iconView;
    this.actionGroup = highlightGroup;
    this.subTitle = currencyText;
    this.detailText = detailText;
    this.taxSubtitle = extraText;
    this.bottomDivider = bottomDivider;
    this.labelText = labelText;
    this.secondaryText = secondaryText;
    this.topDivider = topDivider;
    this.totalLabel = tertiaryText;
    this.descriptionText = titleText;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setDescription(@Nullable String description);

  public abstract void setHighlighted(@Nullable Boolean highlighted);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns mTitle as it stands, which is null unless an implementation has stored a value.
   */
  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }

  @Nullable
  public String getDescription() {
    return mDescription;
  }

  /**
   * Boxed, so an unset value (null) can be told apart from false.
   */
  @Nullable
  public Boolean getHighlighted() {
    return mHighlighted;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Convenience form that delegates to the two-argument inflate with a null component.
   */
  @NonNull
  public static CarTaxBreakdownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Inflates with no parent and with attachToParent false, so the caller must add the returned
   * root to a container itself. The cast holds only if the layout resource produces this binding
   * type.
   */
  @NonNull
  public static CarTaxBreakdownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CarTaxBreakdownDialogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.car_tax_breakdown_dialog, null, false, component);
  }
}
