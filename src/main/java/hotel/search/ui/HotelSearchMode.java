/*
 * Set by HotelBookingCwtActivity from EXTRA_EDIT_SEARCH: refine passed-in parameters, or start a
 * new search.
 */
package hotel.search.ui;

public enum HotelSearchMode {

    NEW_SEARCH,
    REFINE_SEARCH

}
