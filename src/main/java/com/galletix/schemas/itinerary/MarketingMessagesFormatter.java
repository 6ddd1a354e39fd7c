package com.galletix.schemas.itinerary;

/**
 * Writes the profile's pending one-time marketing messages request as the sync request sends it.
 */
public final class MarketingMessagesFormatter {

    private MarketingMessagesFormatter() {
    }

    /** The request as stored, without surrounding white space; null stays null. */
    public static String format(String request) {
        return request == null ? null : request.trim();
    }
}
