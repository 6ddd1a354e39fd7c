/*
 * Injects a HotelBookingCwtActivity; HotelBaseActivity.inject casts its generated component to
 * this type.
 */
package hotel.search.ui;

public interface HotelActivityInjector {
    void injectActivity(HotelBookingCwtActivity activity);
}
