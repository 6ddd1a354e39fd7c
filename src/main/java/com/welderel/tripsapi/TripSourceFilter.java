/*
 * Tells whether a trip source names booking or provisioning by matching "BOOKING" or
 * "PROVISIONING_API" without regard to case; a null or blank source gives false.
 */
package com.welderel.tripsapi;

import com.welderel.common.utils.StringUtils;

public abstract class TripSourceFilter
{
    public static boolean isBookingOrProvisioningSource(String source){
        if (StringUtils.isNotBlank(source)){
            return "BOOKING".equalsIgnoreCase(source) || "PROVISIONING_API".equalsIgnoreCase(source);
        }
        return false;

    }
}
