/*
 * Wraps one CarOfferItem and exposes visibility ints, labels and styled text for data-bound offer
 * rows. The full constructor does most of the work up front. It builds a mileage helper and a
 * price-label helper, then writes distance texts, visibility values, the vendor logo URL and the
 * vendor name straight into the item through its setters. Finally it keeps the context for later
 * string lookups. The one-argument constructor sets only the item, so priceInfo, locationInfo and
 * context stay null and only getters that read the item alone can be used. Fuel type comes from
 * the fourth character of the vehicle's ACRISS code.
 */
package com.welderel.car.logic;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.lifecycle.ViewModel;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.FormatUtils;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.DisplayUtils;
import com.welderel.car.model.CarOfferItem;
import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.search_response.CarLocation;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.model.search_response.Emission;
import com.welderel.car.model.search_response.Vendor;
import com.welderel.common.utils.StringUtils;

import java.util.HashMap;

/**
 * ViewModel for a CarOffer object
 * <p>
 * To render CarOffer data in UI and store any logic or dynamic values
 */

public class CarOfferViewModel extends ViewModel {

    CarOfferItem offerModel;
    CarOfferLabels priceInfo;
    CarRentalViewModel locationInfo;
    Context context;

    public CarOfferViewModel(CarOfferItem offerModel) {
        this.offerModel = offerModel;
    }

    public CarOfferViewModel(Context context, CarBookingViewModel topViewModel, CarOfferItem offerModel, CarSearchParams searchInfo, HashMap vendorsInfo) {
        String vendorLogoUrl = "";
        String vendorName = "";

        this.offerModel = offerModel;

        // The mileage helper receives the constructor's context, while the price helper below uses
        // the application-wide AppContext.getContext().
        locationInfo = new CarRentalViewModel(offerModel.getMileageDetails(), context);

        priceInfo = new CarOfferLabels(offerModel.getOffer(), AppContext.getContext());

        // The pick-up distance text goes into the size label and the drop-off text into the type
        // label. getDistanceText reads strings through AppContext, so it works even though
        // this.context is only assigned at the end of the constructor.
        offerModel.setSizeLabel(getDistanceText(offerModel.getOffer(), true, searchInfo));
        offerModel.setTypeLabel(getDistanceText(offerModel.getOffer(), false, searchInfo));

        // A location counts as known when the top view model does not report its locationRef as
        // the search location. Seats are visible only for a known pick-up.
        boolean isPickUpKnown = !topViewModel.isSearchLocation(offerModel.getOffer().pickUpLocation.locationRef);
        boolean isDropOffKnown = !topViewModel.isSearchLocation(offerModel.getOffer().returnLocation.locationRef);
        offerModel.setSeats(isPickUpKnown ? View.VISIBLE : View.GONE);
        // Large bags are hidden when the searched pick-up and drop-off match, when either is
        // missing (isSameLocation then returns true) or when the drop-off is not known.
        offerModel.setLargeBags((isSameLocation(searchInfo) || !isDropOffKnown) ? View.GONE : View.VISIBLE);

        // The vendor is looked up only with a non-empty map, an offer and a vendor code. Otherwise
        // the logo URL and name stay empty, which also hides small bags below.
        if (vendorsInfo != null && !vendorsInfo.isEmpty() && offerModel.getOffer() != null
                && StringUtils.isNotEmpty(offerModel.getOffer().vendorCode)) {
            // The raw map's values are cast to Vendor, so the map must hold Vendor instances keyed
            // by vendor code.
            Vendor vendor = (Vendor) vendorsInfo.get(offerModel.getOffer().vendorCode);
            if (vendor != null) {
                vendorLogoUrl = vendor.logoUrl;
                vendorName = vendor.name;
            }

        }
        offerModel.setExtraFeesText(vendorLogoUrl);
        offerModel.setDepositText(vendorName);

        offerModel.setSmallBags(StringUtils.isEmpty(vendorLogoUrl) ? View.GONE : View.VISIBLE);
        this.context = context;
    }




    /**
     * Reads index 3 of the ACRISS code, so the code must have at least four characters. 'H' or 'I'
     * count as hybrid.
     */
    private boolean isHybrid() {
        return (offerModel.getOffer().rentalRate.vehicle.acrissCode.charAt(3) == 'H' || offerModel.getOffer().rentalRate.vehicle.acrissCode.charAt(3) == 'I');
    }

    /**
     * Same index-3 check as isHybrid, with 'C' or 'E' counting as electric.
     */
    private boolean isElectric() {
        return (offerModel.getOffer().rentalRate.vehicle.acrissCode.charAt(3) == 'C' || offerModel.getOffer().rentalRate.vehicle.acrissCode.charAt(3) == 'E');
    }


    public int getPreferredVisibility() {
        // The group must be non-null. The comparison with GROUP_PREFERRED ignores case.
        return offerModel.getGroup().equalsIgnoreCase(CarOffer.GROUP_PREFERRED) ? View.VISIBLE : View.GONE;
    }

    public int getEmissionVisibility() {
        Emission emission = offerModel.getVehicleEmission();
        // Visible only when an emission exists and its unit is non-empty. getUom() must not return
        // null.
        return (emission != null && !emission.getUom().isEmpty()) ? View.VISIBLE : View.GONE;
    }

    public int getDistanceVisibility() {
        // Distance and price visibility both return the same category visibility from the price
        // helper.
        return priceInfo.categoryVisibility();
    }


    public int getEvVisibility() {
        return (isHybrid() || isElectric()) ? View.VISIBLE : View.GONE;
    }

    public int getPriceVisibility() {
        return priceInfo.categoryVisibility();
    }


    public int getTaxVisibility() {
        return priceInfo.vendorVisibility();
    }

    /**
     * Returns "N/A" unless a distance and unit are present. There are separate pick-up or drop-off
     * texts when searchInfo is null, the locations differ, or the pick-up is an airport. A
     * same-location non-airport search gives one combined text. In that branch pickUpLocation is
     * assumed non-null and the unit is not checked.
     */
    public String getDistanceText(CarOffer rd, boolean isPickUp, CarSearchParams searchInfo) {
        String ruler = "N/A";
        //check if pick up and drop off are the same
        if (searchInfo == null || !isSameLocation(searchInfo) || FormatUtils.isAirport(searchInfo.getSelectedLocation1())) {
            if (isPickUp) {
                if (rd.pickUpLocation != null && StringUtils.isNotEmpty(rd.pickUpLocation.distance) && StringUtils.isNotEmpty(rd.pickUpLocation.uom)) {
                    ruler = String.format(AppContext.getString(R.string.car_pickup_distance_from_search), rd.pickUpLocation.distance, rd.pickUpLocation.uom);
                }
            } else {
                if (rd.returnLocation != null && StringUtils.isNotEmpty(rd.returnLocation.distance) && StringUtils.isNotEmpty(rd.returnLocation.uom)) {
                    ruler = String.format(AppContext.getString(R.string.car_drop_off_distance_from_search), rd.returnLocation.distance, rd.returnLocation.uom);
                }
            }
        } else {
            if (StringUtils.isNotEmpty(rd.pickUpLocation.distance)) {
                ruler = String.format(AppContext.getString(R.string.car_pickup_drop_off_distance_from_search), rd.pickUpLocation.distance, rd.pickUpLocation.uom);
            }
        }
        return ruler;
    }

    public CarRentalViewModel getLocationInfo() {
        return locationInfo;
    }


    public SpannableString getEmissionText() {
        String emissionContent = "";

        Emission emission = offerModel.getVehicleEmission();
        // With 120 kg and unit "km" this builds "120KG CO2 / PER 100km". A missing emission leaves
        // an empty string.
        if (emission != null && !emission.getUom().isEmpty()) {
            // Build the text
            emissionContent = emission.getKgOfCO2Per100Uom() + "KG CO2 / PER 100" + emission.getUom();
        }

        // Set absolute text size
        int start = emissionContent.indexOf("CO2");
        int textSize = DisplayUtils.dpToPxApp(10.0F);

        SpannableString ss1 = new SpannableString(emissionContent);
        // In "120KG CO2 / PER 100km", "CO2" starts at 6, so the 10dp size span starts at 8 (the
        // "2") and runs to the end. An empty string gives -1 and no span.
        if (start > 0) {
            ss1.setSpan(new AbsoluteSizeSpan(textSize), start + 2, emissionContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ss1;
    }


    public String getPriceText() {
        return priceInfo.policyLabel();
    }

    public int getPriceValue() {
        return priceInfo.policyColor();
    }

    public String getGroupCode() {
        return offerModel.getGroup();
    }

    /**
     * Hybrid is tested before electric. Any other code gives "". This needs the context from the
     * full constructor.
     */
    public String getFuelTypeLabel() {
        String result = "";
        if (isHybrid())
            result = context.getString(R.string.hybrid);
        else if(isElectric()) {
            result = context.getString(R.string.electric);
        }
        return result;
    }


    public String getPriceLabel() {
        return priceInfo.vendorLabel();
    }

    public int getPriceLabelVisibility() {
        return  priceInfo.vendorVisibility();
    }

    public int getPriceLabelTextColor() {
        return priceInfo.vendorColor();
    }

    /**
     * A null searchInfo, or a missing pick-up or drop-off, counts as the same location. Otherwise
     * JsonLocation.equals decides.
     */
    public boolean isSameLocation(CarSearchParams searchInfo) {
        JsonLocation pickup = null;
        JsonLocation dropoff = null;

        if (searchInfo != null)
            pickup = searchInfo.getSelectedLocation1();
        if (searchInfo != null)
            dropoff = searchInfo.getSelectedLocation2();

        if (pickup == null || dropoff == null)
            return true;
        else {
            return pickup.equals(dropoff);
        }

    }
}
