/*
 * Abstract data binding for the car cancellation summary layout, holding final references to its
 * eight child views plus the root view passed in by a concrete subclass. The summary text is a
 * bound variable that the subclass stores and applies through setSummaryText. The static inflate
 * methods create the binding from cancel_car_booking_summary_layout without attaching it to any
 * parent.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;

public abstract class CancelCarBookingSummaryBinding extends androidx.databinding.ViewDataBinding {
  public final View root;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView subLabelText;

  public final TextView subValueText;

  public final ImageView leadingIcon;

  public final ImageView trailingIcon;

  public final TextView footerText;

  public final TextView footerValueText;

  protected String summaryText;

  /**
   * The first three arguments go to ViewDataBinding; the remaining ones are stored as the public
   * view fields.
   */
  protected CancelCarBookingSummaryBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final View root, final TextView labelText, final TextView valueText,
      final TextView subLabelText, final TextView subValueText, final ImageView leadingIcon,
      final ImageView trailingIcon, final TextView footerText, final TextView footerValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.labelText = labelText;
    this.valueText = valueText;
    this.subLabelText = subLabelText;
    this.subValueText = subValueText;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.footerText = footerText;
    this.footerValueText = footerValueText;
  }

  public abstract void setSummaryText(final String summaryText);

  /**
   * Inflates with no parent and passes a null binding component on to the two-argument overload.
   */
  public static CancelCarBookingSummaryBinding inflate(final LayoutInflater inflater) {
    androidx.databinding.DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static CancelCarBookingSummaryBinding inflate(final LayoutInflater inflater,
      final Object _bindingComponent) {
    // With no parent and attach set to false, the caller must add the returned root to a hierarchy
    // itself. The cast holds only if the layout's binding class extends this one.
    return (CancelCarBookingSummaryBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.cancel_car_booking_summary_layout, null, false, _bindingComponent);
  }
}
