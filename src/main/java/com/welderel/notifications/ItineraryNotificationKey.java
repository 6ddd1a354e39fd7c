/*
 * Keys an itinerary notification by a type code, an action code and an embedded item key, so
 * notifications can be ordered, compared, matched against a schema object and persisted.
 * fromSchema turns the schema's strings into codes through NotificationTypes and copies its
 * identifiers into the item key, and matches applies the same conversions. read and externalize
 * mirror each other and nest the item key's own versioned record.
 */
package com.welderel.notifications;

import com.galletix.schemas.itinerary.NotificationTypeBase;
import com.utils.common.utils.download.Deserializer;
import com.utils.common.utils.download.Externalizer;
import com.welderel.common.utils.ObjectUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Comparator;

public final class ItineraryNotificationKey implements Comparable<ItineraryNotificationKey>, Externalizer {

    /**
     * Lets generic deserialization code rebuild keys through read.
     */
    public static final Deserializer READER = new Deserializer() {
        @Override
        public ItineraryNotificationKey deserialize(DataInput in) throws IOException {
            return ItineraryNotificationKey.read(in);
        }
    };

    private static final KeyOrder ORDER = new KeyOrder();

    private final int type;
    private final int action;
    private final ItineraryItemKey itemKey;

    public ItineraryNotificationKey(int type, int action) {
        this(type, action, new ItineraryItemKey());
    }

    private ItineraryNotificationKey(int type, int action, ItineraryItemKey itemKey) {
        this.type = type;
        this.action = action;
        // Puts an empty item key in place of null, so itemKey is never null after construction.
        this.itemKey = (itemKey == null) ? new ItineraryItemKey() : itemKey;
    }

    public static ItineraryNotificationKey read(DataInput in) throws IOException {
        // Expects this record's marker byte, then type, action and the nested item key. A wrong
        // marker in either record raises IOException.
        final byte version = in.readByte();
        if (version != 0x35) {
            throw new IOException("corrupt");
        }
        int type = in.readInt();
        int stateAction = in.readInt();
        ItineraryItemKey itemKey = new ItineraryItemKey();
        itemKey.internalize(in);
        return new ItineraryNotificationKey(type, stateAction, itemKey);
    }

    public static ItineraryNotificationKey fromSchema(NotificationTypeBase notification) {
        ItineraryNotificationKey km;
        if (notification == null) {
            // A null schema yields type 0, action 0 and an empty item key.
            km = new ItineraryNotificationKey(NotificationTypes.defaultType(), NotificationTypes.defaultAction());
        } else {
            // The item name selects the type code and the schema type selects the action code, and
            // unknown or null strings map to 0. For example, item name HOTEL_NIGHT gives type 21.
            // The itinerary type is stored as the item key's sequence.
            km = new ItineraryNotificationKey(NotificationTypes.codeOf(notification.getItemName()), NotificationTypes.typeCode(notification.getType()));
            km.updateItemKey(notification.getItineraryId(), notification.getItemId(), notification.getItineraryType());
        }
        return km;
    }

    @Override
    public int compareTo(ItineraryNotificationKey that) {
        if (that == this) {
            return 0;
        }
        if (that == null) {
            return 1;
        }
        // Compares item keys first, so keys for the same item sort together, then compares type
        // and finally action.
        int diff = 0;
        ItineraryItemKey lik = this.itemKey;
        ItineraryItemKey rik = that.itemKey;
        if (lik == null) {
            if (rik != null) {
                return -rik.compareTo(lik);
            }
        } else {
            diff = lik.compareTo(rik);
            if (diff != 0) {
                return diff;
            }
        }
        diff = this.type - that.type;
        if (diff != 0) {
            return diff;
        }
        return this.action - that.action;
    }

    public boolean matches(NotificationTypeBase nt) {
        if (nt == null) {
            return false;
        } else {
            // Uses the same mappings as fromSchema, so a key built from a schema object matches
            // that object. Nullable ids are compared through equalsNullable.
            return (itemKey.getSequence() == nt.getItineraryType()) &&
                    ObjectUtils.equalsNullable(itemKey.getItineraryId(), nt.getItineraryId()) &&
                    ObjectUtils.equalsNullable(itemKey.getItemId(), nt.getItemId()) &&
                    (this.type == NotificationTypes.codeOf(nt.getItemName())) &&
                    (this.action == NotificationTypes.typeCode(nt.getType()));
        }
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof ItineraryNotificationKey)) {
            return false;
        }
        return compareTo((ItineraryNotificationKey) that) == 0;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Writes the marker byte, type and action, then the item key's own record with its
        // separate marker.
        out.write(0x35);
        out.writeInt(type);
        out.writeInt(action);
        itemKey.externalize(out);
    }

    /**
     * Changes the embedded item key in place. That key feeds equals, hashCode and compareTo, so
     * this key's identity changes with it.
     */
    public void updateItemKey(String itineraryId, String itemId, int itineraryType) {
        this.itemKey.set(itineraryId, itemId, itineraryType);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((itemKey == null) ? 0 : itemKey.hashCode());
        result = prime * result + type;
        result = prime * result + action;
        return result;
    }

    @Override
    public String toString() {
        // Renders both type and action through the NotificationTypes name table, so codes missing
        // from it, including 0, print as null.
        return new StringBuilder().append(this.getClass().getSimpleName()).append('[').append(itemKey).append(']').
                append('[').append(NotificationTypes.nameOf(type)).append(']').append('[').append(NotificationTypes.nameOfAlias(action)).append(']').toString();
    }

    private final static class KeyOrder implements Comparator<ItineraryNotificationKey> {

        /**
         * A null first key sorts before any non-null key, and two nulls are equal.
         */
        public int compareKeys(ItineraryNotificationKey key1, ItineraryNotificationKey key2) {
            if (key1 == null)
                return (key2 == null) ? 0 : 0 - key2.compareTo(key1);
            else
                return key1.compareTo(key2);
        }

        @Override
        public int compare(ItineraryNotificationKey key1, ItineraryNotificationKey key2) {
            return compareKeys(key1, key2);
        }
    }
}
