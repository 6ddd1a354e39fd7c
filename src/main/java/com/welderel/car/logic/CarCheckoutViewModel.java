/*
 * Holds the data the car checkout screen binds to. The constructor first fills the model's
 * deal-perk lines from the offer and the pre-checkout response cached in CarBookingStore. It then
 * wraps the model's cancellation, extra-fee, traveler and payment parts in child view models.
 * Clicks on traveler info, payment details and the terms link are reported through the
 * SingleLiveEvent objects passed in.
 */
package com.welderel.car.logic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarCheckoutModel;
import com.welderel.car.model.CarDealPerkLineModel;
import com.welderel.car.model.prebooking.response.Feature;
import com.welderel.car.model.prebooking.response.PreCheckoutCarResponse;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.model.search_response.Emission;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.logic.ItineraryItemViewModel;
import com.welderel.logic.TextCollapsingViewModel;

import java.util.ArrayList;

public class CarCheckoutViewModel {

	   CarCheckoutModel checkoutModel;

	TextCollapsingViewModel cancellationPolicy;
	ItineraryItemViewModel extraFees;
	CarMembershipViewModel travelerInfo;
	CheckoutSummary paymentInfo;
	SingleLiveEvent termsClicked;
	Context context;
	/**
	 * Created with the object but reads termsClicked only on a click, after the constructor has
	 * assigned it.
	 */
	ClickableSpan conditionsSpan = new ClickableSpan()
	{
		@Override
		public void onClick(@NonNull View widget) {
			termsClicked.postValue(true);
		}
	};

	public  CarCheckoutViewModel(Context context, CarCheckoutModel model,
								 CarOffer offer, SingleLiveEvent travelerInfoClicked
	,SingleLiveEvent paymentDetailsClicked, SingleLiveEvent termsClicked, boolean loyaltyApplied, boolean frequentTravelerApplied, boolean isFreeCancellation) {
		this.checkoutModel = model;
		// Perks are written into the model before the child view models are built from it.
		model.setDealPerksInfo(buildDealPerks(context, offer, loyaltyApplied, frequentTravelerApplied, isFreeCancellation));

		cancellationPolicy = new TextCollapsingViewModel(model.getCancellationModel());
		extraFees = new ItineraryItemViewModel(model.getExtraFeeModel(), context);
		travelerInfo = new CarMembershipViewModel(model.getTravelerInfoModel(), offer,travelerInfoClicked);
		paymentInfo = new CheckoutSummary(paymentDetailsClicked, model.getPaymentInfo());
		this.termsClicked = termsClicked;
		this.context = context;
	}

	/**
	 * Lines are added in a fixed order: free cancellation, collision waiver, theft protection,
	 * winter tyres, mileage, loyalty plan, frequent traveler. Only the free-cancellation line is
	 * marked included.
	 */
	private ArrayList buildDealPerks(Context context, CarOffer offer, boolean loyaltyApplied, boolean frequentTravelerApplied, boolean isFreeCancellation)
	{
		PreCheckoutCarResponse preCheckoutCarResponse = CarBookingStore.getInstance().getPreCheckoutCar();
		// An allowance of 200 with unit "KM" gives "Allowance: 200KM", with no space before the
		// unit.
		String mileage = offer.rentalRate.isMileageUnlimited ? context.getString(R.string.unlimited_mileage) : "Allowance: " + offer.rentalRate.mileageAllowance + offer.rentalRate.uom ;
		ArrayList list = new ArrayList<CarDealPerkLineModel>();
		// The free-cancellation line appears when the caller flags it or the pre-checkout features
		// list it.
		if (isFreeCancellation || hasFeature(preCheckoutCarResponse, CarDealPerkLineModel.DealPerkIds.cars_checkout_list_free_cancellation.label))
		{
			CarDealPerkLineModel freeCancellationLineModel = new CarDealPerkLineModel(context.getString(R.string.free_cancellation), true);
			list.add(freeCancellationLineModel);
		}
		if (hasFeature(preCheckoutCarResponse, CarDealPerkLineModel.DealPerkIds.cars_checkout_list_cdw.label))
		{
			CarDealPerkLineModel collisionLineModel = new CarDealPerkLineModel(context.getString(R.string.collision_damage_waiver), false);
			list.add(collisionLineModel);
		}
		if (hasFeature(preCheckoutCarResponse, CarDealPerkLineModel.DealPerkIds.cars_checkout_list_tp.label)){
			CarDealPerkLineModel collisionLineModel = new CarDealPerkLineModel(context.getString(R.string.theft_protection), false);
			list.add(collisionLineModel);
		}
		if (hasFeature(preCheckoutCarResponse, CarDealPerkLineModel.DealPerkIds.cars_checkout_list_winter_tyres.label)){
			CarDealPerkLineModel collisionLineModel = new CarDealPerkLineModel(context.getString(R.string.winter_tyres), false);
			list.add(collisionLineModel);
		}

		CarDealPerkLineModel mileageModel = new CarDealPerkLineModel(mileage, false);
		list.add(mileageModel);

		if (loyaltyApplied) {
			CarDealPerkLineModel loyaltyModel = new CarDealPerkLineModel(context.getString(R.string.loyalty_plan_applied), false);
			list.add(loyaltyModel);
		}
		if (frequentTravelerApplied) {
			CarDealPerkLineModel loyaltyModel = new CarDealPerkLineModel(context.getString(R.string.frequent_traveler_applied), false);
			list.add(loyaltyModel);
		}

		return list;
	}

	private boolean hasFeature(PreCheckoutCarResponse preCheckoutCarResponse, String what)
	{
		// Returns false when the response, its checkout or its feature list is missing or empty.
		// Ids are compared ignoring case.
		if (preCheckoutCarResponse != null && preCheckoutCarResponse.getCarCheckout() != null && CollectionUtils.isNotEmptyCollection(preCheckoutCarResponse.getCarCheckout().getFeatureList()))
		{
			for (Feature feature : preCheckoutCarResponse.getCarCheckout().getFeatureList())
			{
				if (feature.getId().equalsIgnoreCase(what))
				{
					return true;
				}
			}
		}

		return false;
	}

	public CarRentalViewModel getAmenities()
	{
		// A new CarRentalViewModel is built on each call, and its constructor writes derived
		// values into the amenities model.
		return new CarRentalViewModel(checkoutModel.getAmenitiesModel(), context);
	}

	public PerkSlots getDealPerks()
	{
		return new PerkSlots(checkoutModel.getDealPerksInfo());
	}

	public Spannable getCancellationText(Context context)
	{
		String text = checkoutModel.getCancellationModel().getText().toString();
		return new SpannableString(text);
	}
	public TextCollapsingViewModel getCancellationPolicy ()
	{
		return this.cancellationPolicy;
	}

	public ItineraryItemViewModel getExtraFees()
	{
		return this.extraFees;
	}
	public  String getEmissionUnit()
	{
		Emission emission = this.checkoutModel.getEmission();
		// Returns an empty unit when there is no emission or its unit is empty.
		if (emission == null || emission.getUom().isEmpty()){
			return "";
		}
		return  emission.getUom();
	}
	public float getEmissionKg()
	{
		Emission emission = this.checkoutModel.getEmission();
		if (emission != null) {
			return   emission.getKgOfCO2Per100Uom();
		}
		// Zero stands for no emission data.
		return 0;
	}

	public int getEmissionVisibility()
	{
		Emission emission = this.checkoutModel.getEmission();
		// Visible only under the same condition that makes getEmissionUnit return a non-empty
		// unit.
		if (emission != null && !emission.getUom().isEmpty()) {
			return View.VISIBLE;
		}
		return View.GONE;
	}
	public CheckoutSummary getPaymentInfo()
	{
		return this.paymentInfo;
	}

	public Spannable getTermsSpannable()
	{
		String termsAndConditions = context.getString(R.string.car_checkout_terms_and_conditions);
		Spannable spannable = new SpannableString(termsAndConditions);
		String conditions = context.getString(R.string.conditions);
		// The span covers the first occurrence of the conditions phrase. For "Read the conditions"
		// with phrase "conditions" it runs from 9 to 19, and both the colour and click spans use
		// that range.
		int endSpan = (termsAndConditions.indexOf(conditions) + conditions.length());
		spannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.t96)), termsAndConditions.indexOf(conditions), endSpan,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(conditionsSpan, termsAndConditions.indexOf(conditions), endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;
	}

	public CarMembershipViewModel	getTravelerInfo()
	{
		return this.travelerInfo;
	}

}
