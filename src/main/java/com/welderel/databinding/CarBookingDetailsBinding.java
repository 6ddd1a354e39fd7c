package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarOfferViewModel;
import com.welderel.car.model.CarOfferItem;

/**
 * Car booking details layout with two nested bindings, the header and the spannable text, plus its
 * own views. It is bound to a booking view model, an offer callback, a list position and the
 * selected offer.
 */
public abstract class CarBookingDetailsBinding extends ViewDataBinding {

	/**
	 * Nested binding for an included layout; its views are reached through this object.
	 */
	public final CarDetailsBinding headerBinding;
	public final Barrier barrierTop;
	public final TextView titleText;
	public final TextView valueText;
	public final ImageView leftIcon;
	public final ImageView rightIcon;
	public final View divider;
	public final TextView labelText;
	public final TextView subLabelText;
	public final TextView amountText;
	public final TextView dateText;
	public final View bottomDivider;
	public final TextView detailText;
	public final ImageView trailingIcon;
	public final SpannableTextBinding spannableBinding;
	public final TextView footerText;
	public final Barrier barrierBottom;
	public final TextView secondaryText;
	public final View separator;
	public final TextView footerTitle;
	public final TextView footerValue;
	public final TextView footerIcon;
	public final View footerDivider;
	protected CarBookingViewModel viewModel;
	protected CarOfferViewModel callback;
	protected int position;
	protected CarOfferItem selection;

	/**
	 * Twenty-three views in positional order. Many share a type, so a misordered call still
	 * compiles but wires the wrong views.
	 */
	protected CarBookingDetailsBinding(final Object o, final View root, final int n, final CarDetailsBinding headerBinding, final Barrier barrierTop, final TextView titleText, final TextView valueText, final ImageView leftIcon, final ImageView rightIcon, final View divider, final TextView labelText, final TextView subLabelText, final TextView amountText, final TextView dateText, final View bottomDivider, final TextView detailText, final ImageView trailingIcon, final SpannableTextBinding spannableBinding, final TextView footerText, final Barrier barrierBottom, final TextView secondaryText, final View separator, final TextView footerTitle, final TextView footerValue, final TextView footerIcon, final View footerDivider) {
		super(o, root, n);

		this.headerBinding = headerBinding;
		this.barrierTop = barrierTop;
		this.titleText = titleText;
		this.valueText = valueText;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.divider = divider;
		this.labelText = labelText;
		this.subLabelText = subLabelText;
		this.amountText = amountText;
		this.dateText = dateText;
		this.bottomDivider = bottomDivider;
		this.detailText = detailText;
		this.trailingIcon = trailingIcon;
		this.spannableBinding = spannableBinding;
		this.footerText = footerText;
		this.barrierBottom = barrierBottom;
		this.secondaryText = secondaryText;
		this.separator = separator;
		this.footerTitle = footerTitle;
		this.footerValue = footerValue;
		this.footerIcon = footerIcon;
		this.footerDivider = footerDivider;
	}

	public abstract void setCallback(final CarOfferViewModel p0);

	/**
	 * Position is a primitive int with no unset state. It reads 0 until set.
	 */
	public abstract void setPosition(final int p0);

	public abstract void setSelection(final CarOfferItem p0);

	public abstract void setViewModel(final CarBookingViewModel p0);
}
