/*
 * Tracks, for one itinerary, a ChangesRecord per item keyed by InnerItemKey, recording each update
 * made by a notifiable modifier with a newer timestamp. updateFromItinerary first prunes records
 * of items no longer present and clears the active bit on the rest. It then feeds the info and
 * every item through updateRecord. After a call, active marks what changed in this pass, while
 * pending stays set until consumePendingChanges clears it. buildSummary reads those bits into an
 * ItineraryChangeSummary without changing them.
 */
package com.welderel.sync;

import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ItineraryChangesMap implements Persistable, DataStreams.MapReader {
    /**
     * TreeMap of InnerItemKey to ChangesRecord; stays null until the first recorded change or
     * internalize.
     */
    private TreeMap records = null;

    /**
     * Returns the map to use from then on, creating it only when a change must be stored, so
     * callers must keep the return value. A null item, a null id, a non-notifiable modifier, a
     * missing update time or a time no newer than the stored one leaves the map untouched. For
     * example, with 1000 stored, an item at 1000 is skipped, while an item at 2000 marks the
     * record, bumps its count and stores 2000.
     */
    private TreeMap updateRecord(TreeMap changes, ItineraryItemBase item, boolean isFlightAlertSync) {
        String id;
        if (item == null) {
            id = null;
        } else {
            id = item.getId();
        }
        if (id == null || !isNotifiableModifier(item.getLastModifier(), isFlightAlertSync)) {
            return changes;
        }
        Date lastUpdate = item.getLastUpdate();
        if (lastUpdate == null) {
            return changes;
        }
        InnerItemKey key = new InnerItemKey(item.getTypeId(), id);
        ChangesRecord existing = changes == null ? null : (ChangesRecord) changes.get(key);
        long newTime = lastUpdate.getTime();
        if (existing != null && existing.getLastUpdateTime() >= newTime) {
            return changes;
        }
        if (existing == null) {
            existing = new ChangesRecord();
        }
        existing.setLastUpdateTime(newTime);
        existing.markChanged();
        existing.incrementCount();
        // Records for type id 4 are flagged special, and buildSummary treats them apart from the
        // counts.
        existing.setSpecialType(item.getTypeId() == 4);
        if (changes == null) {
            changes = new TreeMap();
        }
        changes.put(key, existing);
        return changes;
    }

    /**
     * Null and MOBILE modifiers are never notifiable. FLIGHT_ALERT is rejected only during a
     * flight-alert sync, and any other value passes.
     */
    public static boolean isNotifiableModifier(String modifier, boolean isFlightAlertSync) {
        if (modifier == null || "MOBILE".equals(modifier)) {
            return false;
        }
        if (isFlightAlertSync) {
            return !"FLIGHT_ALERT".equals(modifier);
        }
        return true;
    }

    public void updateFromItinerary(Itinerary itinerary, boolean isFlightAlertSync) {
        ItineraryInfo info = itinerary.getInfo();
        List items = itinerary.getItems();
        TreeMap changes = this.records;
        if (changes != null && !changes.isEmpty()) {
            TreeSet keys = new TreeSet();
            if (info != null) {
                // The info's own key is kept in the set too, so its record survives pruning even
                // though the info is not in the item list.
                keys.add(new InnerItemKey(info.getTypeId(), info.getId()));
            }
            if (items != null) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ItineraryItemBase item = (ItineraryItemBase) it.next();
                    keys.add(new InnerItemKey(item.getTypeId(), item.getId()));
                }
            }
            // Drop records of items no longer in the itinerary.
            Iterator it2 = changes.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<InnerItemKey, ChangesRecord> entry = (Map.Entry<InnerItemKey, ChangesRecord>) it2.next();
                if (keys.contains(entry.getKey())) {
                    ChangesRecord record = entry.getValue();
                    if (record != null) {
                        // Clearing active here means that only records re-marked below by
                        // updateRecord end the call active.
                        record.clearActive();
                    }
                } else {
                    it2.remove();
                }
            }
        }
        // Info of an unassigned itinerary is not recorded.
        TreeMap changes2 = (info == null || itinerary.isUnassigned()) ? changes : updateRecord(changes, info, isFlightAlertSync);
        if (items != null) {
            Iterator it3 = items.iterator();
            while (it3.hasNext()) {
                changes2 = updateRecord(changes2, (ItineraryItemBase) it3.next(), isFlightAlertSync);
            }
        }
        // The two differ only when updateRecord had to create the map, since an existing map is
        // updated in place.
        if (changes2 != changes) {
            this.records = changes2;
        }
    }

    /**
     * Clears pending and active on every pending record and reports whether any were found; a
     * second call returns false until new changes arrive.
     */
    public boolean consumePendingChanges() {
        TreeMap changes = this.records;
        if (changes == null) {
            return false;
        }
        boolean hasChanges = false;
        for (ChangesRecord record : (Collection<ChangesRecord>) changes.values()) {
            if (record != null && record.isPending()) {
                record.clearPending();
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    @Override
    public InnerItemKey createPersistableKey(DataInput in) throws IOException {
        InnerItemKey key = new InnerItemKey();
        key.internalize(in);
        return key;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizableMap(out, this.records);
    }

    @Override
    public TreeMap createPersistableMap() {
        return new TreeMap();
    }

    @Override
    public ChangesRecord createPersistableValue(DataInput in) throws IOException {
        ChangesRecord record = new ChangesRecord();
        record.internalize(in);
        return record;
    }

    /**
     * Returns null when no record is pending. Special records only set the special flag, and only
     * while active; other records raise changedCount, and active ones also raise activeCount. The
     * sole key ends as the first active record in key order, else the first changed one. For
     * example, with pending A inactive and B and C active, the counts are 3 and 2 and the key is
     * B.
     */
    public ItineraryChangeSummary buildSummary() {
        TreeMap entries = this.records;
        ItineraryChangeSummary result = null;
        if (entries != null) {
            for (Map.Entry<InnerItemKey, ChangesRecord> entry : (Set<Map.Entry<InnerItemKey, ChangesRecord>>) entries.entrySet()) {
                ChangesRecord rec = entry.getValue();
                if (rec != null && rec.isPending()) {
                    if (result == null) {
                        result = new ItineraryChangeSummary();
                    }
                    if (rec.isSpecialType()) {
                        if (rec.isActive()) {
                            result.setSpecialChange(true);
                        }
                    } else {
                        int newCount = result.incrementChangedCount();
                        if (rec.isActive()) {
                            if (result.incrementActiveCount() == 1) {
                                result.setSoleItemKey(entry.getKey());
                            }
                        } else if (newCount == 1) {
                            result.setSoleItemKey(entry.getKey());
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        this.records = (TreeMap) DataStreams.readMapInto(this, in, null);
    }

    /**
     * Counts and sole key for one itinerary's pending changes; hasChanges ignores changes that are
     * pending but no longer active.
     */
    public static final class ItineraryChangeSummary {
        private int activeCount = 0;
        private int changedCount = 0;
        private String itineraryId;
        private boolean hasSpecialChange = false;
        private InnerItemKey soleItemKey;

        public final int getChangedCount() {
            return this.changedCount;
        }

        public final InnerItemKey getSoleItemKey() {
            return this.soleItemKey;
        }

        public final String getItineraryId() {
            return this.itineraryId;
        }

        public int incrementActiveCount() {
            int i = this.activeCount + 1;
            this.activeCount = i;
            return i;
        }

        public final int incrementChangedCount() {
            int i = this.changedCount + 1;
            this.changedCount = i;
            return i;
        }

        public boolean hasChanges() {
            return this.activeCount > 0 || this.hasSpecialChange;
        }

        public void setSpecialChange(boolean special) {
            this.hasSpecialChange = special;
        }

        public final void setSoleItemKey(InnerItemKey value) {
            this.soleItemKey = value;
        }

        public final void setItineraryId(String value) {
            this.itineraryId = value;
        }
    }
}
