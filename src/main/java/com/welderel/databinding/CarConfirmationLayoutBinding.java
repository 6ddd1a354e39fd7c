/*
 * Declares the view references and bindable variables for a car booking confirmation layout. A
 * subclass implements the abstract setters and fills the views from the stored model, car option,
 * confirmation view model and the two click listeners. The constructor only stores what it is
 * given. Several fields hold nested bindings of included layouts rather than plain views.
 */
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

public abstract class CarConfirmationLayoutBinding extends ViewDataBinding {
	public final CarDetailsBinding emailSlotSummary;
	public final LinearLayout fifthCarRentalInfo;
	public final CarCheckoutVehicleBinding fifthCarOptionCar;
	public final CarCheckoutGeneralInfoBinding fifthCarOptionDates;
	public final ConstraintLayout rootLayout;
	public final CarCheckoutPaymentInfoBinding fifthCarOptionTypes;
	public final CarCheckoutGeneralInfoBinding fifthCarRentalDates;
	public final ScrollView scrollView;
	public final View separatorView;
	public final Button fifthCarRentalHeaderConfirmButton;
	public final TextView titleText;
	public final TextView topTitleSub;
	public final ImageView iconView;
	public final Button fifthCarRentalHeaverConfirmButton2;
	public final TextView fifthCarRentalHeaverDescription;
	public final View bottomSeparator;
	public final CarSummaryBinding roomHeader;
	public final LinearLayout detailsLayout;
	public final TextView fifthCarRentalTotal;
	public final CarLogicBinding ratesRestrictions;
	public final View topEmptySpace;
	public final View middleSeparator;
	public final TextView noteText;
	public final LinearLayout emailSlotContainer;
	public final TextView amountText;
	public final TextView fifthCarRentalHeaderTitleSub;
	public final TextView topTitleSub2;
	/**
	 * No code in this class assigns these protected variables, so each stays null until a subclass
	 * setter stores a value.
	 */
	protected CarBookingDetails model;
	protected CarCheckoutViewModel carOption;
	protected View.OnClickListener firstClickListener;
	protected View.OnClickListener secondClickListener;
	protected CarConfirmationViewModel carLogic;

	/**
	 * Arguments are stored in declaration order, but many parameter names differ from the fields
	 * they fill. confirmButton goes to fifthCarRentalHeaderConfirmButton, topSeparator to
	 * topEmptySpace, footerLayout to emailSlotContainer, statusText to
	 * fifthCarRentalHeaderTitleSub and dateText to topTitleSub2. A caller passing views by
	 * position must follow the parameter list, not the field names.
	 */
	protected CarConfirmationLayoutBinding(Object bindingComponent, View root, int localFieldCount, CarDetailsBinding header, LinearLayout contentLayout, CarCheckoutVehicleBinding firstItem, CarCheckoutGeneralInfoBinding secondItem, ConstraintLayout rootLayout, CarCheckoutPaymentInfoBinding thirdItem, CarCheckoutGeneralInfoBinding fourthItem, ScrollView scrollView, View separatorView, Button confirmButton, TextView titleText, TextView subtitleText, ImageView iconView, Button actionButton, TextView descriptionText, View bottomSeparator, CarSummaryBinding roomHeader, LinearLayout detailsLayout, TextView priceText, CarLogicBinding infoItem, View topSeparator, View middleSeparator, TextView noteText, LinearLayout footerLayout, TextView amountText, TextView statusText, TextView dateText) {
		// localFieldCount tells the base class how many observable sources the subclass may
		// register.
		super(bindingComponent, root, localFieldCount);
		this.emailSlotSummary = header;
		this.fifthCarRentalInfo = contentLayout;
		this.fifthCarOptionCar = firstItem;
		this.fifthCarOptionDates = secondItem;
		this.rootLayout = rootLayout;
		this.fifthCarOptionTypes = thirdItem;
		this.fifthCarRentalDates = fourthItem;
		this.scrollView = scrollView;
		this.separatorView = separatorView;
		this.fifthCarRentalHeaderConfirmButton = confirmButton;
		this.titleText = titleText;
		this.topTitleSub = subtitleText;
		this.iconView = iconView;
		this.fifthCarRentalHeaverConfirmButton2 = actionButton;
		this.fifthCarRentalHeaverDescription = descriptionText;
		this.bottomSeparator = bottomSeparator;
		this.roomHeader = roomHeader;
		this.detailsLayout = detailsLayout;
		this.fifthCarRentalTotal = priceText;
		this.ratesRestrictions = infoItem;
		this.topEmptySpace = topSeparator;
		this.middleSeparator = middleSeparator;
		this.noteText = noteText;
		this.emailSlotContainer = footerLayout;
		this.amountText = amountText;
		this.fifthCarRentalHeaderTitleSub = statusText;
		this.topTitleSub2 = dateText;
	}

	/**
	 * Each setter replaces one variable, and how and when the views update is left to the
	 * subclass.
	 */
	public abstract void setModel(final CarBookingDetails model);

	public abstract void setCarOption(final CarCheckoutViewModel carOption);

	public abstract void setFirstClickListener(final View.OnClickListener firstClickListener);

	public abstract void setSecondClickListener(final View.OnClickListener secondClickListener);

	public abstract void setCarLogic(final CarConfirmationViewModel carLogic);
}
