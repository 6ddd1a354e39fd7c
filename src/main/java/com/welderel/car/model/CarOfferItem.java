/*
 * Adapts one car search offer into display values for a results list: labels, bag counts, mileage,
 * price text and view visibilities. A second constructor builds a header row carrying only a group
 * title and a group-or-individual flag. Prices are converted through the main variant's booking
 * currency service each time they are formatted. Seats, large bags and several labels come from
 * setters rather than from the offer, so callers fill them in after construction.
 */
package com.welderel.car.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galletix.cwttogo.R;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.model.search_response.Emission;
import com.welderel.common.utils.StringUtils;

import java.text.DecimalFormat;

public class CarOfferItem {
    private CarOffer offer;
    private String category;
    private boolean groupBooking = false;
    private boolean individual = false;
    private String doorType;
    private int largeBags;
    private CarAmenitiesModel mileageDetails;
    private String group = null;
    private boolean mileageUnlimited;
    private String transmission;
    private String modelImageUrl;
    private String modelExample;
    private boolean modelImageFound;
    private String currencyCode;
    private double totalPrice;
    private int totalPriceTitle;
    private String sizeLabel = null;
    private String typeLabel = null;
    private int seats;
    private String extraFeesText;
    private int smallBags;
    private String depositText;

    /**
     * Missing bag data becomes -1 rather than 0, which lets the amenities model tell "unknown"
     * apart from "none". These -1 values go only to CarAmenitiesModel; the largeBags, smallBags
     * and seats fields stay 0 until their setters run.
     */
    public CarOfferItem(CarOffer offer, String mileageUom) {
        this.offer = offer;
        this.category = offer.rentalRate.vehicle.category;
        this.doorType = offer.rentalRate.vehicle.doorType;
        this.transmission = offer.rentalRate.vehicle.transmission;
        this.mileageUnlimited = offer.rentalRate.isMileageUnlimited;
        this.modelImageUrl = offer.modelExampleImg;
        this.modelExample = offer.modelExample;
        this.modelImageFound = offer.modelExampleImgFound;
        this.totalPriceTitle = R.string.car_booking_results_card_total_price_title;
        this.currencyCode = offer.rentalRate.currencyCode;
        this.totalPrice = offer.rentalRate.totalPrice;
        int b = offer.rentalRate.vehicle.bags != null && offer.rentalRate.vehicle.bags.largeBags != null ? offer.rentalRate.vehicle.bags.largeBags : -1;
        int s = offer.rentalRate.vehicle.bags != null && offer.rentalRate.vehicle.bags.smallBags != null ? offer.rentalRate.vehicle.bags.smallBags : -1;
        this.mileageDetails = new CarAmenitiesModel(String.valueOf(offer.rentalRate.mileageAllowance), offer.rentalRate.uom, offer.rentalRate.isMileageUnlimited, offer.rentalRate.vehicle.transmission, offer.rentalRate.vehicle.seats, b, s, mileageUom);
    }

    /**
     * A positive size makes Glide resize the image to size by size pixels. Otherwise the image is
     * sized to fit the target view. Loading is asynchronous, so the view updates later.
     */
    public static void loadImage(ImageView vehicleImage, String imgUrl, int size) {
        if(size > 0) {
            Glide.with(vehicleImage.getContext()).load(imgUrl).override(size).into(vehicleImage);
        } else {
            Glide.with(vehicleImage.getContext()).load(imgUrl).into(vehicleImage);
        }
    }

    /**
     * Header row: individual is always the opposite of groupBooking. The offer is a fresh CarOffer
     * with only group set, and the rental fields keep whatever defaults CarOffer gives them.
     */
    public CarOfferItem(String title, boolean groupBooking) {
        this.individual = !groupBooking;
        this.groupBooking = groupBooking;
        this.offer = new CarOffer();
        this.offer.group = title;
        this.group = title;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setLargeBags(int largeBags) {
        this.largeBags = largeBags;
    }

    public void setSizeLabel(String s) {
        this.sizeLabel = s;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setExtraFeesText(String extraFeesText) {
        this.extraFeesText = extraFeesText;
    }

    public void setSmallBags(int smallBags) {
        this.smallBags = smallBags;
    }

    public void setDepositText(String embargoMessage) {
        this.depositText = embargoMessage;
    }

    public CarAmenitiesModel getMileageDetails() {
        return mileageDetails;
    }

    public int getNoticeVisibility() {
        return View.VISIBLE;
    }

    public String getModelImageUrl() {
        return modelImageUrl;
    }

    /**
     * Example: modelExample "Fiat 500" gives "Fiat 500" followed by a space and the localized "or
     * similar" text. A null or empty model gives "".
     */
    public String getModelText(Context context) {
        String result = "";
        if (!StringUtils.isEmpty(modelExample)) {
            result = modelExample + " " + context.getString(R.string.or_similar);
        }
        return result;
    }

    public int getImageVisibility() {
        return modelImageFound ? View.VISIBLE : View.GONE;
    }

    public CarOffer getOffer() {
        return offer;
    }

    public String getCategory() {
        return category;
    }

    public Emission getVehicleEmission() {
        return offer.rentalRate.vehicle.emission;
    }

    /**
     * Converts totalPrice and returns only the currency symbol of the converted currency code. The
     * converted amount does not appear in the result.
     */
    public String getFormattedPrice(Context context) {
        return CurrencyUtils.getSymbol(MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(context, totalPrice, currencyCode).currencyCode, true);
    }

    public String getDoorType() {
        return doorType;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public int getLargeBags() {
        return largeBags;
    }

    public String getGroup() {
        return group;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public int getSeats() {
        return seats;
    }

    public int getTotalPriceTitle() {
        return totalPriceTitle;
    }

    /**
     * Rounds the converted amount up before truncating to int. For example, 45.2 becomes 46, and
     * 1234.5 becomes 1235, which the default-locale DecimalFormat may print with grouping as
     * "1,235". Amounts beyond the int range saturate at Integer.MAX_VALUE.
     */
    public String getFormattedTotal(Context context) {
        int roundedPrice = (int) Math.ceil(MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(context, totalPrice, currencyCode).amount);
        return new DecimalFormat().format(roundedPrice) + "";
    }

    public String getExtraFeesText() {
        return extraFeesText;
    }

    public int getSmallBags() {
        return smallBags;
    }

    public String getDepositText() {
        return depositText;
    }

    public int getExtraFeesVisibility() {
        return StringUtils.isEmpty(extraFeesText) ? View.VISIBLE : View.GONE;
    }

    /**
     * Shown only when both seats and large bags are 0. Because these fields default to 0, an item
     * whose setters were never called shows this view.
     */
    public int getEmptyBagsVisibility() {
        return getSeats() == 0 && getLargeBags() == 0 ? View.VISIBLE : View.GONE;
    }

    /**
     * Hidden only when both seats and large bags are non-zero. If either is 0, the bags view is
     * shown, so both views can be visible at once.
     */
    public int getBagsVisibility() {
        return (getSeats() != 0 && getLargeBags() != 0) ? View.GONE : View.VISIBLE;
    }

    public boolean isGroupBooking() {
        return groupBooking;
    }

    public boolean isIndividual() {
        return individual;
    }

}
