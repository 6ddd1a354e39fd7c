/*
 * Models a trip message with a type, subtype, text, segment index, begin and end timestamps and a
 * list of action containers. Serialization streams the fields in declaration order. internalize
 * rebuilds the action list by passing this object to DataStreams.readCollectionInto as the
 * CollectionReader, which calls back createPersistableCollection and createPersistableValue. The
 * type and subtype pair classifies the message, getMessageId caches a key built from them and the
 * local timestamps, and getHotelAction finds the first hotel action.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Message implements KeepPersistable, DataStreams.CollectionReader
{
    public static final String ACTION_TYPE_HOTEL = "hotel";

    public String type;
    public String subType;
    public String title;
    public String description;
    public int segmentIndex;
    public LocGmtDate beginTimestamp;
    public LocGmtDate endTimestamp;

    /**
     * Lazily built cache for getMessageId. It is neither compared in equals nor streamed, so a
     * freshly internalized message rebuilds it on first use.
     */
    private String messageId;

    public ActionsList<ActionContainer> actions;

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        if (segmentIndex != message.segmentIndex) return false;
        if (type != null ? !type.equals(message.type) : message.type != null) return false;
        if (subType != null ? !subType.equals(message.subType) : message.subType != null) return false;
        if (title != null ? !title.equals(message.title) : message.title != null) return false;
        if (description != null ? !description.equals(message.description) : message.description != null) return false;
        if (beginTimestamp != null ? !beginTimestamp.equals(message.beginTimestamp) : message.beginTimestamp != null)
            return false;
        if (endTimestamp != null ? !endTimestamp.equals(message.endTimestamp) : message.endTimestamp != null)
            return false;
        return actions != null ? actions.equals(message.actions) : message.actions == null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeNullableString(output, type);
        DataStreams.writeNullableString(output, subType);
        DataStreams.writeNullableString(output, title);
        DataStreams.writeNullableString(output, description);
        output.writeInt(segmentIndex);
        DataStreams.writeExternalizable(output, beginTimestamp);
        DataStreams.writeExternalizable(output, endTimestamp);
        // The action list is written last, and internalize reads it last through the
        // CollectionReader callbacks below.
        DataStreams.writeList(output, actions);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        type = DataStreams.readNullableString(input);
        subType = DataStreams.readNullableString(input);
        title = DataStreams.readNullableString(input);
        description = DataStreams.readNullableString(input);
        segmentIndex = input.readInt();
        beginTimestamp = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, input);
        endTimestamp = (LocGmtDate) DataStreams.readNullableInstance(LocGmtDate.class, input);
        actions = (ActionsList<ActionContainer>) DataStreams.readCollectionInto(this, input, actions);
    }

    @Override
    public ActionsList<ActionContainer> createPersistableCollection()
    {
        return new ActionsList<>();
    }

    /**
     * Creates one ActionContainer for each element and lets it read its own record from the
     * stream.
     */
    @Override
    public ActionContainer createPersistableValue(DataInput input) throws IOException
    {
        ActionContainer ac = new ActionContainer();
        ac.internalize(input);
        return ac;
    }

    /**
     * Each check needs both the type and the subtype to match. For example, a WARNING with any
     * other subtype matches none of these three checks.
     */
    public boolean isFlightAlert()
    {
        return "WARNING".equals(type) && "flightAlert".equals(subType);
    }

    public boolean isFlightConnectionAlert()
    {
        return "WARNING".equals(type) && "flightConnection".equals(subType);
    }

    public boolean isMissingHotelBooking()
    {
        return "INFO".equals(type) && "missingAccommodation".equals(subType);
    }

    /**
     * The key joins type, subtype and both local timestamps in milliseconds, for example
     * "WARNING-flightConnection-1000-2000". A null type or subtype prints as "null". Once the key
     * is built it is kept, so later changes to these fields do not change the id.
     */
    public String getMessageId()
    {
        if (this.messageId == null)
        {
            this.messageId = String.format("%s-%s-%d-%d", this.type, this.subType, this.beginTimestamp.local.getTime(), this.endTimestamp.local.getTime());
        }

        return this.messageId;
    }

    /**
     * Returns the first container whose action has segment type "hotel", skipping containers with
     * a null action. It returns null if the list is null or has no such entry, and the cast
     * requires a matching action to be a HotelAction.
     */
    public HotelAction getHotelAction()
    {
        if (this.actions!=null)
        {
            for (ActionContainer actionContainer : this.actions)
            {
                Action action = actionContainer.action;
                if ((action!=null) && (ACTION_TYPE_HOTEL.equals(action.segmentType)))
                {
                    return (HotelAction) actionContainer.action;
                }
            }
        }

        return null;
    }
}
