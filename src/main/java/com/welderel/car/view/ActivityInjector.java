/*
 * Contract that the generated component is cast to so it can inject a CarBookingActivity.
 */
package com.welderel.car.view;

public interface ActivityInjector {
    void injectInto(CarBookingActivity activity);
}
