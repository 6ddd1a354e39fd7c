/*
 * One car offer in a search response, linking its category preferences, rental rate, pick-up and
 * return locations, and vendor. getGroup turns the raw group value into a localized section
 * heading and writes that heading back into the field.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.welderel.common.utils.StringUtils;

@Keep
public class CarOffer {

    public CarOfferCategories preferences;
    public VehRentalRate rentalRate;
    public CarLocation pickUpLocation;
    public CarLocation returnLocation;
    public String vendorCode;
    public String modelExample;
    public String modelExampleImg;
    public String group;
    public boolean modelExampleImgFound;
    /**
     * Both labels are read from string resources once, when the class is first initialized.
     */
    public static String GROUP_NOT_PREFERRED = AppContext.getString(R.string.additional_options);
    public static String GROUP_PREFERRED = AppContext.getString(R.string.recommended_cars_for_you);

    public String getGroup() {
        // For example, an empty group gives GROUP_NOT_PREFERRED, "Preferred" gives GROUP_PREFERRED
        // through a case-insensitive match, and "economy" is returned unchanged.
        if (StringUtils.isEmpty(group)) {
            group = GROUP_NOT_PREFERRED;
        } else if (group.equalsIgnoreCase("preferred")) {
            group = GROUP_PREFERRED;
        }
        return group;
    }
}
