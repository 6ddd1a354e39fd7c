/*
 * Represents a whole trip: identity and sharing fields, start and end dates, a destination,
 * modification records, and three lists of segments, messages and timeline events. Lookup helpers
 * find a segment by its segmentIndex or by item id, find a missing-hotel message, and count
 * segments of a given class. Serialization writes the scalar fields and nested objects, then the
 * three lists, in one fixed order. internalize reads them back in that order, using per-list
 * readers that choose the concrete segment or message class from type strings read ahead of each
 * element.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.BaseSegmentAdaptor;
import com.welderel.tripsapi.adaptor.TripMessageAdaptor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class Trip implements KeepPersistable {
    public String name;
    public String shareStatus;
    public String accountId;
    public String fullName;
    public LocGmtDate startDate;
    public LocGmtDate endDate;
    public TripsApiLocation destination;
    public Modifier modified;
    public Modifier creationInfo;
    public String tripId;
    public BaseSegmentsList<BaseSegment> segments;
    public MessagesList messages;

    public ArrayList<TimeLineEvent> timelineDisplayEvents;

    /**
     * Returns the segment whose segmentIndex equals index, or null if there is none; segments must
     * be non-null.
     */
    public BaseSegment getSegment(int index) {
        BaseSegment segment = null;
        // fast path: segment indices usually start at 1 and match list positions
        if (index >= 1 && index - 1 < segments.size()) {
            segment = segments.get(index - 1);
            // A mismatch falls back to the full scan. With segments indexed 2 and 3, asking for 3
            // skips the fast path because position 2 is past the end, and the scan then finds it
            // at position 1.
            if (segment.segmentIndex != index) {
                segment = null;
            }
        }
        if (segment == null) {
            for (BaseSegment s : segments) {
                if (s.segmentIndex == index) {
                    segment = s;
                    break;
                }
            }
        }
        return segment;
    }

    /**
     * Returns the first segment whose getItemId equals the itemId carried by the UserContext, or
     * null; segments must be non-null.
     */
    public BaseSegment getSegment(UserContext itemId) {
        BaseSegment segment = null;
        for (BaseSegment s : segments) {
            if (s.getItemId().equals(itemId.itemId)) {
                segment = s;
                break;
            }
        }
        return segment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Trip trip = (Trip) o;

        // Objects.equals is null-safe: two null fields match, while a null and a non-null field do
        // not.
        if (!Objects.equals(name, trip.name)) return false;
        if (!Objects.equals(shareStatus, trip.shareStatus)) return false;
        if (!Objects.equals(accountId, trip.accountId)) return false;
        if (!Objects.equals(fullName, trip.fullName)) return false;
        if (!Objects.equals(startDate, trip.startDate)) return false;
        if (!Objects.equals(endDate, trip.endDate)) return false;
        if (!Objects.equals(destination, trip.destination)) return false;
        if (!Objects.equals(modified, trip.modified)) return false;
        if (!Objects.equals(creationInfo, trip.creationInfo)) return false;
        if (!Objects.equals(tripId, trip.tripId)) return false;
        if (!Objects.equals(segments, trip.segments)) return false;
        if (!Objects.equals(messages, trip.messages)) return false;
        return Objects.equals(timelineDisplayEvents, trip.timelineDisplayEvents);
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, name);
        DataStreams.writeNullableString(out, shareStatus);
        DataStreams.writeNullableString(out, accountId);
        DataStreams.writeNullableString(out, fullName);
        DataStreams.writeExternalizable(out, startDate);
        DataStreams.writeExternalizable(out, endDate);
        DataStreams.writeExternalizable(out, destination);
        DataStreams.writeExternalizable(out, modified);
        DataStreams.writeExternalizable(out, creationInfo);
        DataStreams.writeNullableString(out, tripId);
        DataStreams.writeList(out, segments);
        DataStreams.writeList(out, messages);
        DataStreams.writeList(out, timelineDisplayEvents);
    }

    /**
     * Returns the first message that is flagged as a missing-hotel booking and whose message id
     * equals the context's itemId, or null; messages must be non-null.
     */
    public Message getMissingHotelMessage(UserContext itemId) {
        Message result = null;
        for (Message s : messages) {
            if (s.isMissingHotelBooking() && s.getMessageId().equals(itemId.itemId)) {
                result = s;
                break;
            }
        }
        return result;
    }

    public int getNumberOfItemsOfType(Class<? extends BaseSegment> type) {
        int count = 0;
        if (segments != null) {
            for (BaseSegment s : segments) {
                // isInstance also counts subclasses of the given type; a null segments list yields
                // 0.
                if (type.isInstance(s)) {
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with equals.
        return 0;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        name = DataStreams.readNullableString(in);
        shareStatus = DataStreams.readNullableString(in);
        accountId = DataStreams.readNullableString(in);
        fullName = DataStreams.readNullableString(in);
        startDate = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, in);
        endDate = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, in);
        destination = (TripsApiLocation) DataStreams.readNullableInstance(TripsApiLocation.class, in);
        modified = (Modifier) DataStreams.readNullableInstance(Modifier.class, in);
        creationInfo = (Modifier) DataStreams.readNullableInstance(Modifier.class, in);
        tripId = DataStreams.readNullableString(in);
        // Each segment in the stream is prefixed by its type description, which BaseSegmentAdaptor
        // maps to the concrete class to instantiate. The description is then stored on the
        // segment, because it was read outside the segment's own internalize.
        segments = (BaseSegmentsList<BaseSegment>) DataStreams.readCollectionInto(new DataStreams.CollectionReader() {
            @Override
            public BaseSegmentsList<BaseSegment> createPersistableCollection() {
                return new BaseSegmentsList<BaseSegment>();
            }

            @Override
            public BaseSegment createPersistableValue(DataInput in) throws IOException {
                String typeDescription = DataStreams.readNullableString(in);
                BaseSegment addTo = (BaseSegment) DataStreams.readInternalizable(BaseSegmentAdaptor.getClassByTypeDescription(typeDescription), in);
                addTo.typeDescription = typeDescription;
                return addTo;
            }
        }, in, segments);
        // Each message is prefixed by type and subType strings. Only subType selects the class,
        // through TripMessageAdaptor, and both strings are copied onto the message afterwards.
        messages = (MessagesList) DataStreams.readCollectionInto(new DataStreams.CollectionReader() {
            @Override
            public MessagesList createPersistableCollection() {
                return new MessagesList();
            }

            @Override
            public Message createPersistableValue(DataInput in) throws IOException {
                String type = DataStreams.readNullableString(in);
                String subType = DataStreams.readNullableString(in);
                Message addTo = (Message) DataStreams.readInternalizable(TripMessageAdaptor.getMessageParser(subType), in);
                addTo.type = type;
                addTo.subType = subType;
                return addTo;
            }
        }, in, messages);
        // Timeline events need no class selection, so TimeLineEvent.internalize reads each one
        // directly.
        timelineDisplayEvents = (ArrayList<TimeLineEvent>) DataStreams.readCollectionInto(new DataStreams.CollectionReader() {
            @Override
            public ArrayList<TimeLineEvent> createPersistableCollection() {
                return new ArrayList<TimeLineEvent>();
            }

            @Override
            public TimeLineEvent createPersistableValue(DataInput in) throws IOException {
                TimeLineEvent addTo = new TimeLineEvent();
                addTo.internalize(in);
                return addTo;
            }
        }, in, timelineDisplayEvents);
    }

    /**
     * A trip counts as valid only when both its start and end dates are set; no other field is
     * checked.
     */
    public boolean isValidTrip() {
        return startDate != null && endDate != null;
    }

    @Override
    public String toString() {
        // A null name or a null messages list appears as the text null.
        return name + "(msg: " + messages + ")";
    }
}
