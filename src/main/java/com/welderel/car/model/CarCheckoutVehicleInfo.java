/*
 * Turns a car offer and its vendor into what the checkout screen's vehicle card shows: size, door
 * type, transmission, mileage flag, model name, car image, vendor name and logo, and a fuel badge.
 * Most values are copied from the offer in the constructor. The offer itself is kept so the hybrid
 * and electric checks can read its ACRISS code on each call. Several getters return View
 * visibility constants instead of booleans, so layouts can bind to them directly. For example, the
 * vendor logo and the vendor name text switch in opposite directions on whether a logo URL exists.
 * The static loadImage helper swaps an image view with a placeholder text, depending on whether
 * the image loads.
 */
package com.welderel.car.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.car.logic.CarOfferLabels;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.model.search_response.Vendor;
import com.welderel.common.utils.StringUtils;

@Keep
public class CarCheckoutVehicleInfo {

    /**
     * Labels are built from the offer and the application context during construction.
     */
    public CarOfferLabels badgesViewModelKt;
    private final String carSize;
    private final String doors;
    private final String gearType;
    private final boolean isMileageUnlimited;
    private double mileageAllowance;
    private String passengers;
    private String vendorName;
    private String vendorImageUrl;
    private final String carImageUrl;
    private final String carModel;
    private final boolean modelExampleImgFound;
    /**
     * Kept so isElectricCar and isHybridCar can read the vehicle's ACRISS code when the badge
     * getters run.
     */
    private final CarOffer carOffer;

    /**
     * The vendor must be non-null, and the offer's rental rate and vehicle must be present,
     * because each is dereferenced directly.
     */
    public CarCheckoutVehicleInfo(CarOffer commonCarOffer, Vendor vendor) {
        this.carSize = commonCarOffer.rentalRate.vehicle.category;
        this.doors = commonCarOffer.rentalRate.vehicle.doorType;
        this.gearType = commonCarOffer.rentalRate.vehicle.transmission;
        this.isMileageUnlimited = commonCarOffer.rentalRate.isMileageUnlimited;
        this.vendorName = vendor.name;
        this.vendorImageUrl = vendor.logoUrl;
        this.carImageUrl = commonCarOffer.modelExampleImg;
        CarOfferLabels carOfferLabels = new CarOfferLabels(commonCarOffer, AppContext.getContext());
        badgesViewModelKt = carOfferLabels;
        this.carModel = commonCarOffer.modelExample;
        this.modelExampleImgFound = commonCarOffer.modelExampleImgFound;
        this.carOffer = commonCarOffer;
    }

    /**
     * True when the fourth character of the ACRISS code is 'C' or 'E'. The code must be non-null
     * and at least four characters long, or charAt throws.
     */
    private boolean isElectricCar() {
        return (carOffer.rentalRate.vehicle.acrissCode.charAt(3) == 'C' || carOffer.rentalRate.vehicle.acrissCode.charAt(3) == 'E');
    }

    /**
     * True when the fourth character of the ACRISS code is 'H' or 'I', with the same length
     * requirement as isElectricCar.
     */
    private boolean isHybridCar() {
        return (carOffer.rentalRate.vehicle.acrissCode.charAt(3) == 'H' || carOffer.rentalRate.vehicle.acrissCode.charAt(3) == 'I');
}

    /**
     * On failure the placeholder text becomes visible and the image becomes INVISIBLE, so its
     * layout space is kept. On success the two swap. Both callbacks return false, so Glide still
     * runs its normal handling of the target.
     */
    public static void loadImage(final ImageView imageView, String imageUrl, final TextView placeholderText) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        placeholderText.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeholderText.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    public int getCarImageDefault() {
        return R.drawable.ic_silvercar;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    /**
     * An empty model gives "". Otherwise the model is followed by a space and the localized "or
     * similar" text.
     */
    public String getCarModel(Context context) {
        return StringUtils.isEmpty(carModel) ? "" : carModel + " " + context.getString(R.string.or_similar);
    }

    /**
     * Visibility depends on the image-found flag from the offer, not on whether a model name
     * exists.
     */
    public int getCarModelVisibility() {
        return modelExampleImgFound ? View.VISIBLE : View.GONE;
    }

    public String getCarSize() {
        return carSize;
    }

    public String getDoors() {
        return doors;
    }

    /**
     * A single character cannot match both sets, so hybrid and electric never compete. Any other
     * fourth letter gives an empty string.
     */
    public String getHybridBadgeText() {
        if (isHybridCar()) {
            return AppContext.getString(R.string.hybrid);
        } else if (isElectricCar()) {
            return AppContext.getString(R.string.electric);
        } else {
            return "";
        }
    }

    /**
     * Not filled by the constructor, so this returns null until setPassengers is called.
     */
    public String getPassengers() {
        return passengers;
    }

    public String getVendorImageUrl() {
        return vendorImageUrl;
    }

    /**
     * Paired with getVendorTxtVisibility: an empty or missing logo URL hides the logo and shows
     * the vendor name text, and a present URL does the reverse.
     */
    public int getVendorImageVisibility() {
        return StringUtils.isEmpty(vendorImageUrl) ? View.INVISIBLE:View.VISIBLE;
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getVendorTxtVisibility() {
        return StringUtils.isEmpty(vendorImageUrl) ? View.VISIBLE: View.INVISIBLE;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public void setVendorImageUrl(String vendorImageUrl) {
        this.vendorImageUrl = vendorImageUrl;
    }

    /**
     * Visible exactly when getHybridBadgeText returns non-empty text.
     */
    public int showHybridBadge() {
        if (isHybridCar() || isElectricCar()) {
            return View.VISIBLE;
        }
        return View.GONE;
    }
}
