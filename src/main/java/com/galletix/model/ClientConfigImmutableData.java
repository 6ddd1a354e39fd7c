/*
 * Freezes the booking and chat switches held in the shared data at construction time, so later
 * changes to that data do not alter an instance. ModelsHub builds one when its booking rules
 * report a change and posts it to observers. Three switches are exposed through ClientConfig; the
 * rest appear only in the HTML debug text.
 */
package com.galletix.model;

import com.utils.common.app.ServerDialogs;

public class ClientConfigImmutableData implements ClientConfig {

    private final boolean chatEnabled;
    private final boolean hotelsEnabled;
    private final boolean flightsEnabled;
    private final boolean railEnabled;
    private final boolean carEnabled;
    private final boolean isBookingToolCwt;
    private final boolean profilePageCwt;

    /**
     * Reads ModelsHub's current SharedData, so it must run after that data has been updated if the
     * values are to reflect the new configuration.
     */
    public ClientConfigImmutableData() {
        final SharedData sharedData = ModelsHub.getInstance().getSharedData();
        chatEnabled = sharedData.isChatPolicyEnabled();
        hotelsEnabled = sharedData.isHotelBookingEnabled();
        flightsEnabled = sharedData.isFlightBookingEnabled();
        railEnabled = sharedData.isRailBookingEnabled();
        carEnabled = sharedData.isCarBookingEnabled();
        isBookingToolCwt = sharedData.isBookingToolCwt();
        profilePageCwt = sharedData.isProfileToolCwt();
    }

    @Override
    public boolean isCarEnabled() {
        return carEnabled;
    }

    @Override
    public boolean isHotelsEnabled() {
        return hotelsEnabled;
    }

    @Override
    public boolean isChatEnabled() {
        return chatEnabled;
    }

    @Override
    public String toString() {
        // Builds HTML with a line break per entry for a debug dialog, and each value is colored by
        // ServerDialogs.
        return "<b>ClientConfigImmutableData</b>{" +
                "<br>Chat=" + ServerDialogs.toColoredHtml(chatEnabled) +
                "<br>Hotels=" + ServerDialogs.toColoredHtml(hotelsEnabled) +
                "<br>Flights=" + ServerDialogs.toColoredHtml(flightsEnabled) +
                "<br>Rail=" + ServerDialogs.toColoredHtml(railEnabled) +
                "<br>Car=" + ServerDialogs.toColoredHtml(carEnabled) +
                "<br>IsBookingToolCwt=" + ServerDialogs.toColoredHtml(isBookingToolCwt) +
                "<br>profilePageCwt=" + ServerDialogs.toColoredHtml(profilePageCwt) +
                '}';
    }
}
