/*
 * Turns the server's tool name and tool data into booking state stored in SharedData. isCwtTool
 * and isYeeGoTool classify a tool name. isNonBookable decides whether the profile stays in the
 * app. applyBookingState combines these with the product switches and writes each value through
 * SharedData's change-reporting setters.
 */
package com.galletix.model.modellogic;

import com.galletix.model.SharedData;
import com.galletix.model.provider.ClientDialedNumber;
import com.galletix.model.shared.BookingToolData;

public abstract class BookingToolRules {

    public static boolean isCwtTool(String bookingTool) {
        // A null tool counts as CWT, so missing configuration keeps booking in the app; case is
        // ignored.
        return bookingTool == null || bookingTool.equalsIgnoreCase("cwt");
    }

    public static boolean isYeeGoTool(String bookingTool) {
        return "YeeGo".equalsIgnoreCase(bookingTool);
    }

    public static boolean isNonBookable(String bookingTool, BookingToolData bookingToolInfo) {
        boolean profileToolCwt;
        // Returns true, meaning the profile stays in the app, unless the tool is not CWT and the
        // data marks an external profile page. "YeeGo" with such a page gives false; "cwt", or
        // null data, gives true.
        if (!isCwtTool(bookingTool) && bookingToolInfo != null && bookingToolInfo.isExternalProfilePage()) {
            profileToolCwt = false;
        } else {
            profileToolCwt = true;
        }
        return profileToolCwt;
    }

    public static boolean applyBookingState(SharedData shared, ClientDialedNumber dialedNumber, boolean hotelEnabled, boolean flightEnabled,
                                            boolean carEnabled, boolean railEnabled, boolean chatPolicyEnabled, String bookingTool, BookingToolData bookingToolInfo) {
        boolean toolCwt;
        boolean profileToolCwt;

        boolean result = false;

        String openObtId = "";
        boolean externalBookingPage = false;
        // Null data leaves the stored tool data as it was and sends an empty OBT id.
        if (bookingToolInfo != null) {
            result |= shared.setBookingInfo(bookingToolInfo);
            externalBookingPage = bookingToolInfo.isExternalBookingPage();
            openObtId = bookingToolInfo.getOpenObtIn();
        }

        profileToolCwt = isNonBookable(bookingTool, bookingToolInfo);
        toolCwt = isCwtTool(bookingTool);

        // an external booking page turns hotel booking on; otherwise hotel booking implies the CWT tool
        if (!toolCwt && externalBookingPage) {
            // Example: "YeeGo" with hotelEnabled true and no external booking page ends with
            // toolCwt true, so isYeeGoBookingTool later reports false.
            hotelEnabled = true;
        } else if (hotelEnabled) {
            toolCwt = true;
        }

        // The operator |= does not short-circuit, so every setter runs even after one reports a
        // change. The result is true if any stored value changed.
        result |= shared.setHotelBookingEnabled(hotelEnabled);
        result |= shared.setFlightBookingEnabled(flightEnabled);
        result |= shared.setRailBookingEnabled(railEnabled);
        result |= shared.setCarBookingEnabled(carEnabled);
        result |= shared.setChatPolicyEnabled(chatPolicyEnabled);
        result |= shared.setBookingTool(bookingTool);
        result |= shared.setBookingToolCwt(toolCwt);
        result |= shared.setProfileToolCwt(profileToolCwt);
        result |= shared.setClientDialedNumber(dialedNumber);
        result |= shared.setOpenObtIn(openObtId);
        return result;
    }
}
