/*
 * Summary of a car search: pick-up and return dates and times, the rental length in hours, days
 * and rounded days as text, and three flags that read false when unset.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class CarSearchSummary {
    public String pickUpDate;
    public String pickUpTime;
    public String returnDate;
    public String returnTime;
    public String rentalHours;
    public String rentalDays;
    public String rentalRoundedDays;
    public boolean preSelectedVendorsFilter;
    public boolean preSelectedTypeFilter;
    public boolean hasPreferredPolices;
}
