/*
 * Adds rail details (coach number, train number, fare basis code) to a BaseSegment and extends the
 * base serialization with them. externalize and internalize call the superclass first, so the base
 * fields come before the nested RailSegmentInformation in the stream. The nested class writes and
 * reads its three nullable strings in one fixed order.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RailSegment extends BaseSegment {
    public RailSegmentInformation rail;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base-segment fields must also match before the rail details are compared.
        if (!super.equals(o)) return false;

        RailSegment that = (RailSegment) o;

        return rail != null ? rail.equals(that.rail) : that.rail == null;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Base fields go first, and internalize reads them at the same position, so the super call
        // must stay ahead of the rail block.
        super.externalize(out);
        DataStreams.writeExternalizable(out, rail);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        super.internalize(in);
        rail = (RailSegmentInformation) DataStreams.readNullableInstance(RailSegmentInformation.class, in);
    }

    @Override
    public int itemType() {
        // The same fixed value is returned for every RailSegment instance.
        return 5;
    }

    public static class RailSegmentInformation implements LoadedInRuntime, Persistable {
        public String trainCoachNumber;
        public String trainNumber;
        public String fareBasisCode;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RailSegmentInformation that = (RailSegmentInformation) o;

            if (trainCoachNumber != null ? !trainCoachNumber.equals(that.trainCoachNumber) : that.trainCoachNumber != null)
                return false;
            if (trainNumber != null ? !trainNumber.equals(that.trainNumber) : that.trainNumber != null)
                return false;
            return fareBasisCode != null ? fareBasisCode.equals(that.fareBasisCode) : that.fareBasisCode == null;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            DataStreams.writeNullableString(out, trainCoachNumber);
            DataStreams.writeNullableString(out, trainNumber);
            DataStreams.writeNullableString(out, fareBasisCode);
        }

        @Override
        public int hashCode() {
            // Constant hash, consistent with equals because equal objects always hash alike.
            return 0;
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            // The read order is coach number, train number, then fare basis code, matching
            // externalize.
            trainCoachNumber = DataStreams.readNullableString(in);
            trainNumber = DataStreams.readNullableString(in);
            fareBasisCode = DataStreams.readNullableString(in);
        }
    }
}
