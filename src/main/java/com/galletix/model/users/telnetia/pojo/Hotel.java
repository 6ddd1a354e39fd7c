/*
 * Two hotel booking flags persisted as raw booleans, booking first and preventBookingsOverCapRate
 * second. The fields are private, so other code reaches them only through the is- accessors and
 * setters.
 */
package com.galletix.model.users.telnetia.pojo;

import com.utils.common.app.ServerDialogs;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Hotel implements LoadedInRuntime, Persistable {

    /**
     * Enables hotel booking.
     */
    private boolean booking;

    private boolean preventBookingsOverCapRate;

    @Override
    public void externalize(DataOutput out) throws IOException {
        // One byte each, in the same order internalize reads them.
        out.writeBoolean(booking);
        out.writeBoolean(preventBookingsOverCapRate);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        booking = in.readBoolean();
        preventBookingsOverCapRate = in.readBoolean();
    }

    public boolean isBooking() {
        return booking;
    }

    public boolean isPreventBookingsOverCapRate() {
        return preventBookingsOverCapRate;
    }

    public void setBooking(boolean booking) {
        this.booking = booking;
    }

    public void setPreventBookingsOverCapRate(boolean preventBookingsOverCapRate) {
        this.preventBookingsOverCapRate = preventBookingsOverCapRate;
    }

    @Override
    public String toString() {
        // Both booleans pass through ServerDialogs.toColoredHtml, so the debug string holds
        // whatever markup that helper returns instead of plain true/false.
        return "Hotel{" +
                "booking=" + ServerDialogs.toColoredHtml(booking) +
                ", preventBookingsOverCapRate=" + ServerDialogs.toColoredHtml(preventBookingsOverCapRate) +
                '}';
    }
}
