/*
 * Reads three booking-tool settings from a ClientSetup's extras once, at construction, and exposes
 * them read-only. Missing or JSON-null extras fall back to false for the two page flags and "" for
 * the open mode.
 */
package com.galletix.model.shared;

import com.google.gson.JsonElement;
import com.galletix.model.provider.ClientSetup;
import com.utils.common.app.ServerDialogs;
import com.utils.common.utils.log.AppLog;

public class BookingToolData {

    private static final String TAG = "a";

    public static String DEFAULT_OPEN_MODE = "BROWSER";

    private final boolean externalBookingPage;
    private final boolean externalProfilePage;
    private String openObtIn = "";

    public BookingToolData(ClientSetup cs) {
        JsonElement ext_profile_el = cs.getExtra("externalProfilePage");
        JsonElement ext_booking_el = cs.getExtra("externalBookingPage");
        JsonElement open_obt_in_el = cs.getExtra("openOBTIn");

        // getAsBoolean and getAsString run only after the null and JSON-null checks, so an absent
        // extra never reaches them.
        externalProfilePage = ext_profile_el != null && !ext_profile_el.isJsonNull() && ext_profile_el.getAsBoolean();
        externalBookingPage = ext_booking_el != null && !ext_booking_el.isJsonNull() && ext_booking_el.getAsBoolean();
        openObtIn = open_obt_in_el != null && !open_obt_in_el.isJsonNull() ? open_obt_in_el.getAsString() : "";

        if (AppLog.isLoggingEnabled()) {
            // Runs after every field is set, so the logged toString shows the final values.
            AppLog.info(TAG, "@@ CTOR " + this);
        }
    }

    public String getOpenObtIn() {
        return openObtIn;
    }

    public boolean isExternalBookingPage() {
        return externalBookingPage;
    }

    public boolean isExternalProfilePage() {
        return externalProfilePage;
    }

    /**
     * openObtIn is ignored, so two instances that differ only in open mode are equal.
     */
    @Override
    public boolean equals(Object obj) {
        final boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            final BookingToolData that = (BookingToolData) obj;
            result = externalProfilePage == that.externalProfilePage && externalBookingPage == that.externalBookingPage;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same two flags as equals; the four combinations hash to 0, 1, 31 and 32.
        return 31 * (externalProfilePage ? 1 : 0) + (externalBookingPage ? 1 : 0);
    }

    @Override
    public String toString() {
        // Returns HTML with bold tags, the booleans rendered through ServerDialogs.toColoredHtml,
        // rather than plain text.
        return "<b>BookingToolData</b>{" +
                "externalProfilePage=" + ServerDialogs.toColoredHtml(externalProfilePage) +
                ", externalBookingPage=" + ServerDialogs.toColoredHtml(externalBookingPage) +
                ", openObtIn='" + openObtIn + '\'' +
                '}';
    }
}
