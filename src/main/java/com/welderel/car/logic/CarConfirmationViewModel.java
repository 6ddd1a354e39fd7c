/*
 * Backs the car booking confirmation screen, exposing texts and sections from a
 * CarCheckoutSummary. User actions go to CarListCallbacks or to SingleLiveEvent objects. The
 * static helpers fold a details section open or closed with a vertical scale animation, which
 * toggleDetails pairs with an arrow icon.
 */
package com.welderel.car.logic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.welderel.car.model.CarCheckoutGeneralInfo;
import com.welderel.car.model.CarCheckoutSummary;
import com.welderel.car.model.CarCheckoutVehicleInfo;

public class CarConfirmationViewModel{

	public static void hideWithAnimation(View view)
	{
		// Width stays at 1 while height shrinks from 1 to 0 over 300 ms. GONE is set only when the
		// animation ends, so the view keeps its space until then.
		Animation animation = new ScaleAnimation(1f, 1f, 1f, 0f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		view.startAnimation(animation);
	}

	public static void showWithAnimation(View view)
	{
		Animation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				// Made visible when the animation starts so the growth from zero height can be
				// seen.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		view.startAnimation(animation);
	}

	CheckoutSummary vehicleHelper;

	CarCheckoutSummary details;
	SingleLiveEvent policyClicked;
	CarListCallbacks actions;

	public CarConfirmationViewModel(CarCheckoutSummary details, CarListCallbacks actions, SingleLiveEvent vehicleInfoClick, SingleLiveEvent policyClicked){
		this.details = details;
		this.actions = actions;
		// Wraps the payment info and reports its clicks to vehicleInfoClick.
		vehicleHelper = new CheckoutSummary(vehicleInfoClick, details.getPaymentInfo());
		this.policyClicked = policyClicked;
	}

	public String getFreeCancellationText(Context context)
	{
		// A modifiable booking shows the free-cancellation text, otherwise the not-free text.
		return details.isModifiable() ? context.getString(R.string.car_free_cancellation) : context.getString(R.string.car_not_free_cancellation);
	}

	public Spannable getDisclaimerSpannable()
	{

		// Both spans are created on each call, so every returned Spannable has its own click
		// handlers.
		ClickableSpan conditionsSpan = new ClickableSpan()
		{
			@Override
			public void onClick(@NonNull View widget) {
				policyClicked.postValue(true);
			}
		};
		ClickableSpan cancellationPolicySpan = new ClickableSpan()
		{
			@Override
			public void onClick(@NonNull View widget) {
				actions.onItemSelected();
			}
		};
		String disclaimer = AppContext.getString(R.string.car_confirmation_disclaimer);
		Spannable spannable = new SpannableString(disclaimer);
		String conditions = AppContext.getString(R.string.conditions);
		// Both phrases are found by their first occurrence in the disclaimer, and each gets a
		// colour span and a click span over the same range. Conditions posts true to
		// policyClicked; the cancellation policy calls onItemSelected.
		int endOfConditionsSpan = disclaimer.indexOf(conditions) + conditions.length();
		String cancellationPolicy = AppContext.getString(R.string.hotel_booking_cancellation_policy);
		int endOfCancellationPolicySpan = disclaimer.indexOf(cancellationPolicy) + cancellationPolicy.length();
		spannable.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.t96)), disclaimer.indexOf(conditions), endOfConditionsSpan,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.t96)), disclaimer.indexOf(cancellationPolicy), endOfCancellationPolicySpan,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(conditionsSpan, disclaimer.indexOf(conditions), endOfConditionsSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(cancellationPolicySpan, disclaimer.indexOf(cancellationPolicy), endOfCancellationPolicySpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public String getLocatorText()
	{
		// Inserts the record locator into the localized locator template.
		return String.format(AppContext.getString(R.string.car_confirmation_locator_text), details.getRecordLocator());

	}

	public CheckoutSummary getVehicleHelper()
	{
		return this.vehicleHelper;
	}

	public String getVendorText()
	{
		return String.format(AppContext.getString(R.string.car_confirmation_vendor_text), details.getConfirmationNumber());

	}

	public CarCheckoutGeneralInfo getPickupInfo() {
		return details.getGeneralInfo();
	}

	public CarCheckoutGeneralInfo getReturnInfo() {
		return details.getSecondaryGeneralInfo();
	}

	public void notifyDetailsSelected()
	{
		actions.onDismiss();
	}

	public void toggleDetails(TextView tv, View clickedView, ScrollView scrollview) {
		// A hidden section is shown and gets the hide arrow; a shown one is hidden and gets the
		// show arrow.
		if (clickedView.getVisibility() == View.GONE) {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getContext().getDrawable(R.drawable.flight_booking_hide_arrow), null);
			showWithAnimation(clickedView);
		} else{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getContext().getDrawable(R.drawable.flight_booking_show_arrow), null);
			hideWithAnimation(clickedView);
		}
	}

	public CarCheckoutVehicleInfo getVehicleInfo() {
		return details.getVehicleInfo();
	}

	public void onSecondaryAction()
	{
		actions.onRetry();
	}

}
