package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.logic.CarConfirmationViewModel;
import com.welderel.model.CarBookingDetails;

/**
 * Base binding for the car booking screen. The fields typed as *Binding are the bindings of
 * included layouts; the rest are plain views. All are final and set once.
 */
public abstract class CarBookingBinding3 extends ViewDataBinding {
	public final CarDetailsBinding header;
	public final LinearLayout contentLayout;
	public final CarCheckoutVehicleBinding firstItem;
	public final CarCheckoutGeneralInfoBinding secondItem;
	public final ConstraintLayout rootLayout;
	public final CarSummaryBinding2 thirdItem;
	public final CarCheckoutGeneralInfoBinding fourthItem;
	public final ScrollView scrollView;
	public final View separatorView;
	public final Button confirmButton;
	public final TextView titleText;
	public final TextView subtitleText;
	public final ImageView iconView;
	public final Button actionButton;
	public final TextView descriptionText;
	public final View bottomSeparator;
	public final CarSummaryBinding roomHeader;
	public final LinearLayout detailsLayout;
	public final TextView priceText;
	public final CarLogicBinding infoItem;
	public final View topSeparator;
	public final View middleSeparator;
	public final TextView noteText;
	public final LinearLayout footerLayout;
	public final TextView amountText;
	public final TextView statusText;
	public final TextView dateText;
	/**
	 * These variables change only through the abstract setters below, and implementations decide
	 * which views each one refreshes.
	 */
	protected CarBookingDetails mModel;
	protected CarCheckoutViewModel mCarOption;
	protected View.OnClickListener mFirstClickListener;
	protected View.OnClickListener mSecondClickListener;
	protected CarConfirmationViewModel mCarLogic;

	/**
	 * Implementations must pass the mapped views in exactly this parameter order. Several
	 * parameters share a type (TextView, View, LinearLayout, Button,
	 * CarCheckoutGeneralInfoBinding), so a swap still compiles but wires the wrong view.
	 */
	protected CarBookingBinding3(Object bindingComponent, View root, int localFieldCount, CarDetailsBinding header, LinearLayout contentLayout, CarCheckoutVehicleBinding firstItem, CarCheckoutGeneralInfoBinding secondItem, ConstraintLayout rootLayout, CarSummaryBinding2 thirdItem, CarCheckoutGeneralInfoBinding fourthItem, ScrollView scrollView, View separatorView, Button confirmButton, TextView titleText, TextView subtitleText, ImageView iconView, Button actionButton, TextView descriptionText, View bottomSeparator, CarSummaryBinding roomHeader, LinearLayout detailsLayout, TextView priceText, CarLogicBinding infoItem, View topSeparator, View middleSeparator, TextView noteText, LinearLayout footerLayout, TextView amountText, TextView statusText, TextView dateText) {
		super(bindingComponent, root, localFieldCount);
		this.header = header;
		this.contentLayout = contentLayout;
		this.firstItem = firstItem;
		this.secondItem = secondItem;
		this.rootLayout = rootLayout;
		this.thirdItem = thirdItem;
		this.fourthItem = fourthItem;
		this.scrollView = scrollView;
		this.separatorView = separatorView;
		this.confirmButton = confirmButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.iconView = iconView;
		this.actionButton = actionButton;
		this.descriptionText = descriptionText;
		this.bottomSeparator = bottomSeparator;
		this.roomHeader = roomHeader;
		this.detailsLayout = detailsLayout;
		this.priceText = priceText;
		this.infoItem = infoItem;
		this.topSeparator = topSeparator;
		this.middleSeparator = middleSeparator;
		this.noteText = noteText;
		this.footerLayout = footerLayout;
		this.amountText = amountText;
		this.statusText = statusText;
		this.dateText = dateText;
	}

	public abstract void setModel(final CarBookingDetails model);

	public abstract void setCarOption(final CarCheckoutViewModel carOption);

	/**
	 * The two click listeners are separate variables, so each can be replaced without touching the
	 * other.
	 */
	public abstract void setFirstClickListener(final View.OnClickListener firstClickListener);

	public abstract void setSecondClickListener(final View.OnClickListener secondClickListener);

	public abstract void setCarLogic(final CarConfirmationViewModel carLogic);
}
