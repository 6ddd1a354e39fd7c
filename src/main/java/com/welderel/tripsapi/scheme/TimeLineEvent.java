/*
 * Describes one entry on a trip's display timeline: a type string, a title, start and end
 * LocGmtDate values, and a SegmentIndex reference made of a segment type and an integer index.
 * Comparing the type with the SEGMENT_START and SEGMENT_END constants tells start events from end
 * events. Both the event and its SegmentIndex serialize their fields through DataStreams in a
 * fixed order, and internalize must read them in exactly the order externalize writes them.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TimeLineEvent implements KeepPersistable {
    public static final String TIMELINE_TYPE_START = "SEGMENT_START";
    public static final String TIMELINE_TYPE_END = "SEGMENT_END";
    public String type;
    public String title;

    public LocGmtDate startDateTime;
    public LocGmtDate endDateTime;

    public SegmentIndex referenceIndex;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeLineEvent event = (TimeLineEvent) o;

        // Each nullable field counts as equal when both sides are null or both hold equal values.
        if (type != null ? !type.equals(event.type) : event.type != null) return false;
        if (title != null ? !title.equals(event.title) : event.title != null) return false;
        if (startDateTime != null ? !startDateTime.equals(event.startDateTime) : event.startDateTime != null)
            return false;
        if (endDateTime != null ? !endDateTime.equals(event.endDateTime) : event.endDateTime != null)
            return false;
        return referenceIndex != null ? referenceIndex.equals(event.referenceIndex) : event.referenceIndex == null;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, type);
        DataStreams.writeNullableString(out, title);
        // The start time, end time and reference index are each written as a nested instance,
        // paired with readNullableInstance in internalize.
        DataStreams.writeExternalizable(out, startDateTime);
        DataStreams.writeExternalizable(out, endDateTime);
        DataStreams.writeExternalizable(out, referenceIndex);
    }

    @Override
    public int hashCode() {
        // Constant hash; every event hashes alike, which stays consistent with equals.
        return 0;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        type = DataStreams.readNullableString(in);
        title = DataStreams.readNullableString(in);
        startDateTime = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, in);
        endDateTime = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, in);
        referenceIndex = (SegmentIndex) DataStreams.readNullableInstance(SegmentIndex.class, in);
    }

    public boolean isStartEvent() {
        // Calling equals on the constant keeps this null-safe, so a null type yields false rather
        // than an exception.
        return TIMELINE_TYPE_START.equals(type);
    }

    public boolean isEndEvent() {
        return TIMELINE_TYPE_END.equals(type);
    }

    public static class SegmentIndex implements LoadedInRuntime, Persistable {
        /**
         * segment type
         */
        public String type;
        /**
         * index and type together identify the referenced entry, and both take part in equals.
         */
        public int index;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SegmentIndex that = (SegmentIndex) o;

            if (index != that.index) return false;
            return type != null ? type.equals(that.type) : that.type == null;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            // index is written before type, the reverse of declaration order, and internalize
            // reads them in that same order.
            out.writeInt(index);
            DataStreams.writeNullableString(out, type);
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            index = in.readInt();
            type = DataStreams.readNullableString(in);
        }
    }
}
