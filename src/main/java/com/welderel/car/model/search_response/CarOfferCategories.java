/*
 * Category, vendor and rate labels of a car offer, kept in public fields and also exposed through
 * getters that return them unchanged.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class CarOfferCategories {

    public String category;
    public String vendor;
    public String rate;

    public String getCategory() {
        return category;
    }

    public String getRate() {
        return rate;
    }

    public String getVendor() {
        return vendor;
    }

}
