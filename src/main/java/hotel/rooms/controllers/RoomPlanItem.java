/*
 * Pairs one room booking wrapper with its rate plan so the plans can be sorted, exposing the
 * plan's score, per-day rate and company-preferred flag.
 */
package hotel.rooms.controllers;

import hotel.pojo.data.HotelBookingRoomWrapper;
import hotel.pojo.hotelhub.HotelRatePlan;

public class RoomPlanItem implements RatePlanMetrics {
    public HotelRatePlan ratePlan;
    public int kind;
    public HotelBookingRoomWrapper wrapper;

    /**
     * ratePlan is read once here and stays null for a null wrapper, in which case the metric
     * getters throw NullPointerException.
     */
    public RoomPlanItem(HotelBookingRoomWrapper wrapper, int kind) {
        if (wrapper != null) {
            this.ratePlan = wrapper.getHotelRatePlan();
        }
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public double getScore() {
        return ratePlan.getRatePlanScore();
    }

    @Override
    public double getRatePerDay() {
        return ratePlan.getTaxDisplayData().getRatePerDayAmount();
    }

    @Override
    public boolean isCorporatePreferred() {
        // A null rate category yields false instead of throwing.
        return "CP".equalsIgnoreCase(ratePlan.getRateCategory());
    }
}
