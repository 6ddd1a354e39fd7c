/*
 * Holds two private booking flags, reachable only through their getters and setters. They are
 * persisted as two consecutive boolean bytes, booking first, and internalize reads them back in
 * that order.
 */
package telnetia.pojo;

import com.utils.common.app.f;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Hotel implements LoadedInRuntime, Persistable {
    private boolean booking;
    private boolean preventBookingsOverCapRate;

    public boolean isBooking() {
        return booking;
    }

    public void setBooking(boolean booking) {
        this.booking = booking;
    }

    public boolean isPreventBookingsOverCapRate() {
        return preventBookingsOverCapRate;
    }

    public void setPreventBookingsOverCapRate(boolean preventBookingsOverCapRate) {
        this.preventBookingsOverCapRate = preventBookingsOverCapRate;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // internalize reads these same two bytes in the same order. A stream holding fewer than
        // two bytes makes readBoolean throw EOFException.
        out.writeBoolean(booking);
        out.writeBoolean(preventBookingsOverCapRate);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        booking = in.readBoolean();
        preventBookingsOverCapRate = in.readBoolean();
    }

    @Override
    public String toString() {
        // Unlike Flight and Chat, this class does not concatenate the raw flags directly; each one
        // is passed through f.a first.
        return "Hotel{" +
                "booking=" + f.a(booking) +
                ", preventBookingsOverCapRate=" + f.a(preventBookingsOverCapRate) +
                '}';
    }
}
