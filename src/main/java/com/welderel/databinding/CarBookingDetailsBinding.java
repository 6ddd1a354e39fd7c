/*
 * Declares the views of a car booking details layout and four binding variables: a
 * CarBookingViewModel, a CarOfferViewModel callback, an int position and a selected CarOfferItem,
 * each with an abstract setter that a subclass implements to push the value into the views.
 * headerBinding and carbonEmissionBinding are bindings of included layouts rather than plain
 * views, and two ConstraintLayout Barriers frame the content.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarOfferViewModel;
import com.welderel.car.model.CarOfferItem;

public abstract class CarBookingDetailsBinding extends ViewDataBinding {

	/**
	 * Binding of an included layout; its own views are reached through its fields, not through
	 * this class.
	 */
	public final CarDetailsBinding headerBinding;
	public final Barrier barrierTop;
	public final TextView priceLabelView;
	public final TextView doorTypeView;
	public final ImageView modelImage;
	public final ImageView extraFeesImage;
	public final View emptyBagsView;
	public final TextView totalPriceTitleView;
	public final TextView typeView;
	public final TextView fuelTypeView;
	public final TextView priceTextView;
	public final View bottomDivider;
	public final TextView totalPriceView;
	public final ImageView bagsView;
	public final SpannableTextBinding carbonEmissionBinding;
	public final TextView seatsView;
	public final Barrier barrierBottom;
	public final TextView priceView;
	public final View priceContainer;
	public final TextView categoryView;
	public final TextView depositView;
	public final TextView modelTextView;
	public final View taxView;
	/**
	 * The four variables stay at Java defaults (null, and 0 for position) until they are assigned.
	 */
	protected CarBookingViewModel viewModel;
	protected CarOfferViewModel callback;
	protected int position;
	protected CarOfferItem selection;

	/**
	 * Each argument fills the field at the same position, so a subclass must pass them in exactly
	 * this order; argument and field names differ, and the field names decide which view code
	 * later touches.
	 */
	protected CarBookingDetailsBinding(final Object o, final View root, final int n, final CarDetailsBinding headerBinding, final Barrier barrierTop, final TextView titleText, final TextView valueText, final ImageView leftIcon, final ImageView rightIcon, final View divider, final TextView labelText, final TextView subLabelText, final TextView amountText, final TextView dateText, final View bottomDivider, final TextView detailText, final ImageView trailingIcon, final SpannableTextBinding spannableBinding, final TextView footerText, final Barrier barrierBottom, final TextView secondaryText, final View separator, final TextView footerTitle, final TextView footerValue, final TextView footerIcon, final View footerDivider) {
		super(o, root, n);

		this.headerBinding = headerBinding;
		this.barrierTop = barrierTop;
		this.priceLabelView = titleText;
		this.doorTypeView = valueText;
		this.modelImage = leftIcon;
		this.extraFeesImage = rightIcon;
		this.emptyBagsView = divider;
		this.totalPriceTitleView = labelText;
		this.typeView = subLabelText;
		this.fuelTypeView = amountText;
		this.priceTextView = dateText;
		this.bottomDivider = bottomDivider;
		this.totalPriceView = detailText;
		this.bagsView = trailingIcon;
		this.carbonEmissionBinding = spannableBinding;
		this.seatsView = footerText;
		this.barrierBottom = barrierBottom;
		this.priceView = secondaryText;
		this.priceContainer = separator;
		this.categoryView = footerTitle;
		this.depositView = footerValue;
		this.modelTextView = footerIcon;
		this.taxView = footerDivider;
	}

	public abstract void setCallback(final CarOfferViewModel callback);

	public abstract void setPosition(final int position);

	public abstract void setSelection(final CarOfferItem selection);

	public abstract void setViewModel(final CarBookingViewModel viewModel);
}
