/*
 * Keeps the polling state for a set of tasks: an enabled bit, a current interval clamped between
 * per-instance bounds, and an insertion-ordered map of records keyed by PollingTaskKey. The map is
 * created lazily through the factory, which also reads and writes the records. Mutators return
 * true only when state actually changed. When the map becomes empty, the interval falls back to
 * the minimum. externalize and internalize persist the bit, the interval and the records, in that
 * order.
 */
package com.welderel.polling;

import android.text.format.DateUtils;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.MathUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class PollingTaskDataMap<P, M extends LinkedHashMap<PollingTaskKey, PollingTaskRecord<?, P>>>
        implements Persistable {
    /**
     * Default bounds are 15 s and 12 h. No bound may exceed 24 h.
     */
    private static final long interval_A_min = 15 * DateUtils.SECOND_IN_MILLIS;
    private static final long interval_A_max = 12 * DateUtils.HOUR_IN_MILLIS;
    private static final long interval_absolute_max = 24 * DateUtils.HOUR_IN_MILLIS;

    private final PersistableMapFactory factory;
    private final long minInterval;
    private final long maxInterval;
    private long currentInterval;
    private int enabledFlag;
    private LinkedHashMap records;

    public PollingTaskDataMap(PersistableMapFactory factory) {
        this(factory, interval_A_min, interval_A_max);
    }

    public PollingTaskDataMap(PersistableMapFactory factory, long minFrequency, long maxFrequency) {
        if (factory == null) {
            throw new java.lang.IllegalArgumentException();
        }
        this.factory = factory;
        // The minimum is clamped into the range 15 s to 24 h; for example, 5 s becomes 15 s. The
        // maximum is clamped to at least the larger of the minimum and 2 h, and at most 24 h; with
        // a 15 s minimum, a requested 1 h becomes 2 h and 30 h becomes 24 h.
        this.minInterval = MathUtils.clampLong(interval_A_min, minFrequency, interval_absolute_max);
        this.maxInterval = MathUtils.clampLong(Math.max(minInterval, 2 * DateUtils.HOUR_IN_MILLIS), maxFrequency,
                interval_absolute_max);
        // A new map starts disabled, at the minimum interval, with no map allocated.
        this.currentInterval = minInterval;
        this.enabledFlag = 0;
        this.records = null;
    }

    /**
     * Empties the existing map but keeps the object. Returns false when there was nothing to
     * clear.
     */
    private boolean clearRecords() {
        LinkedHashMap map = records;
        if (map != null && (!map.isEmpty())) {
            map.clear();
            return true;
        } else {
            return false;
        }
    }

    private long clampInterval(long interval) {
        return MathUtils.clampLong(minInterval, interval, maxInterval);
    }

    private boolean resetState() {
        boolean modified = false;

        // Clears every bit of the flag, not only the enabled bit.
        if (enabledFlag != 0) {
            enabledFlag = 0;
            modified = true;
        }

        if (currentInterval != minInterval) {
            currentInterval = minInterval;
            modified = true;
        }

        // The compound assignment always calls clearRecords, even when modified is already true.
        modified |= clearRecords();

        return modified;
    }

    private boolean resetInterval() {
        return updateInterval(minInterval);
    }

    /**
     * A null record is ignored. A record with an existing key replaces the earlier one but keeps
     * its place in the insertion order.
     */
    public void addRecord(PollingTaskRecord<?, P> record) {
        if (record != null) {
            LinkedHashMap map = records;
            if (map == null) {
                map = factory.createPersistableMap();
                records = map;
            }
            map.put(record.getKey(), record);
        }
    }

    public boolean removeRecord(PollingTaskKey key) {
        LinkedHashMap map = records;
        // Even with no records, removal resets the interval. The result is true only if the
        // interval was not already at the minimum.
        if (map == null || map.isEmpty()) {
            return resetInterval();
        }

        boolean modified = false;
        int oldSize = map.size();
        // The size comparison also catches removing a key that was mapped to null, where remove
        // returns null.
        if (map.remove(key) != null || oldSize != map.size()) {
            modified = true;
        }

        // The interval is reset only when this removal emptied the map. For example, removing the
        // last record while the interval is 10 min sets it back to the minimum and returns true.
        return (map.isEmpty() && resetInterval()) || modified;
    }

    public boolean hasNoRecords() {
        LinkedHashMap map = records;
        return (map == null || map.isEmpty());
    }

    /**
     * The records are copied out before resetState clears this map. The target keeps them because
     * putAll copied the entries, not the map.
     */
    boolean copyRecordsInto(LinkedHashMap map) {
        if (map != null) {
            LinkedHashMap thisMap = records;
            if (thisMap != null) {
                map.putAll(thisMap);
            }
        }

        return resetState();
    }

    public boolean updateInterval(long interval) {
        // Values outside the bounds are stored clamped; for example, 1 s becomes the minimum.
        long newInterval = MathUtils.clampLong(minInterval, interval, maxInterval);
        if (currentInterval != newInterval) {
            currentInterval = newInterval;
            return true;
        } else {
            return false;
        }
    }

    public final boolean isEnabled() {
        // Only bit 0 of enabledFlag holds the enabled state; setEnabled leaves the other bits
        // unchanged.
        return MathUtils.isBitSet(enabledFlag, 0);
    }

    public final boolean setEnabled(boolean enabled) {
        if (enabled == isEnabled()) {
            // no state change
            return false;
        }

        enabledFlag = MathUtils.setBit(enabledFlag, 0, enabled);

        // report state change
        return true;
    }

    public void externalize(DataOutput output) throws IOException {
        // The write order must match internalize: flag, interval, then records.
        output.writeInt(enabledFlag);
        output.writeLong(currentInterval);
        // A null map is written as the null collection that internalize reads back as null.
        LinkedHashMap map = records;
        DataStreams.writePersistableCollection(factory, output, map != null ? map.values() : null);
    }

    public void internalize(DataInput input) throws IOException {
        ArrayList polledTaskRecards;
        enabledFlag = input.readInt();
        // The stored interval is clamped again to this instance's bounds, so data written with
        // wider bounds is forced into range.
        currentInterval = clampInterval(input.readLong());
        polledTaskRecards =
                (ArrayList) DataStreams.readNullableCollection(factory, input, null, -1);
        if (polledTaskRecards != null) {
            LinkedHashMap map = factory.createPersistableMap();
            Iterator iter = polledTaskRecards.iterator();
            PollingTaskRecord record;
            PollingTaskKey key;
            while (iter.hasNext()) {
                record = (PollingTaskRecord) iter.next();
                // Null entries are skipped. If two records share a key, the later one wins.
                if (record != null) {
                    key = record.getKey();
                    map.put(key, record);
                }
            }
            records = map;
        } else {
            // A null collection in the stream leaves no map, matching an instance that never had a
            // record added.
            records = null;
        }
    }

    boolean resetPendingState() {
        return resetState();
    }

    /**
     * Reads and writes single records and creates the map that holds them.
     */
    public static interface PersistableMapFactory extends DataStreams.CollectionReader, DataStreams.ValueWriter {
        public LinkedHashMap createPersistableMap();
    }
}
