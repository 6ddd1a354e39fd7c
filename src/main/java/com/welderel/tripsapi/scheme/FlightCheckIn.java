/*
 * Describes check-in options for a flight as two optional blocks, one for mobile and one for
 * desktop, each holding a link string and an optional start and end time. The outer class writes
 * mobile before desktop and reads them back in that order. Each block writes its url and then its
 * two times, so both sides must keep the same sequence. Equality is by value with null-aware
 * checks.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightCheckIn implements KeepPersistable {
    public FlightCheckInContent mobile;
    public FlightCheckInContent desktop;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof covers null as well, and lets a subclass with equal fields compare equal.
        if (!(o instanceof FlightCheckIn)) return false;

        FlightCheckIn that = (FlightCheckIn) o;

        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        // Both channels must match; a missing desktop block equals only another missing one.
        return desktop != null ? desktop.equals(that.desktop) : that.desktop == null;

    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeExternalizable(output, mobile);
        DataStreams.writeExternalizable(output, desktop);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        // Both reads use the same content type, so only the order decides which block becomes
        // mobile and which becomes desktop.
        mobile = DataStreams.readNullableInstance(FlightCheckInContent.class, input);
        desktop = DataStreams.readNullableInstance(FlightCheckInContent.class, input);
    }

    public static class FlightCheckInContent implements LoadedInRuntime, Persistable {
        public String url;
        public LocGmtDate startTime;
        public LocGmtDate endTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FlightCheckInContent)) return false;

            FlightCheckInContent that = (FlightCheckInContent) o;

            if (url != null ? !url.equals(that.url) : that.url != null) return false;
            if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
                return false;
            return endTime != null ? endTime.equals(that.endTime) : that.endTime == null;

        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            DataStreams.writeNullableString(output, url);
            // startTime is written before endTime, mirrored by internalize; each may be null and
            // comes back as null.
            DataStreams.writeExternalizable(output, startTime);
            DataStreams.writeExternalizable(output, endTime);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            url = DataStreams.readNullableString(input);
            startTime = DataStreams.readNullableInstance(LocGmtDate.class, input);
            endTime = DataStreams.readNullableInstance(LocGmtDate.class, input);
        }
    }
}
