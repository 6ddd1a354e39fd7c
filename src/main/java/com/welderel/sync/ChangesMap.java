/*
 * Keeps, per itinerary id, an ItineraryChangesMap of item change records, updates it from each
 * synced itinerary list, and cancels notifications for itineraries that drop out of that list.
 * updateItineraries is the entry point: it indexes the active itineraries, prunes and cancels
 * those missing, then folds each active itinerary into its record. Callers read the state through
 * hasChanges, hasChangesFor, hasPendingChanges and getChangeSummaries. The first two clear pending
 * flags as they read, and the last two leave them set. This class is both the reader and the
 * writer callback given to DataStreams, so the map persists as UTF keys followed by each record's
 * own bytes.
 */
package com.welderel.sync;

import android.app.NotificationManager;
import android.content.Context;

import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ChangesMap implements Persistable, DataStreams.MapReader, DataStreams.MapWriter {
    /**
     * Keyed by itinerary id String, valued by ItineraryChangesMap; null until updateItineraries or
     * internalize sets it, so every reader checks for null first.
     */
    private TreeMap itineraryChanges = null;

    /**
     * Finds or creates the record for the itinerary's id and lets that record apply the
     * itinerary's items; an itinerary without an id is skipped, so it never gets a record.
     */
    private void recordItineraryChanges(Itinerary itinerary, TreeMap itineraryRecord, boolean isFlightAlertSync) {
        String itineraryId = itinerary.getId();
        if (itineraryId == null) {
            return;
        }
        ItineraryChangesMap map = (ItineraryChangesMap) itineraryRecord.get(itineraryId);
        if (map == null) {
            map = new ItineraryChangesMap();
            itineraryRecord.put(itineraryId, map);
        }
        map.updateFromItinerary(itinerary, isFlightAlertSync);
    }

    /**
     * Drops every entry whose id is missing from mapActive, meaning the itinerary is deleted,
     * expired or absent from the latest list, and passes each dropped non-null id to
     * ExtrasHelper.cancelNotification. The manager is fetched only when the first id needs it.
     * Removal goes through the iterator so the TreeMap can change while it is walked.
     */
    private void cancelRemovedNotifications(Context context, TreeMap mapToCancel, HashMap mapActive) {
        NotificationManager mNotifyMgr = null;
        Iterator iter = mapToCancel.keySet().iterator();
        while (iter.hasNext()) {
            boolean cancel;
            String itineraryId = (String) iter.next();
            if (mapActive.get(itineraryId) == null) {
                cancel = true;
            } else {
                cancel = false;
            }
            if (cancel) {
                if (itineraryId != null) {
                    if (mNotifyMgr == null) {
                        mNotifyMgr = ExtrasHelper.getNotificationManager(context);
                    }
                    ExtrasHelper.cancelNotification(mNotifyMgr, itineraryId, 3);
                }
                // The entry is dropped even when its id is null and no cancel call was made.
                iter.remove();
            }
        }
    }

    /**
     * Keeps only itineraries that are non-null, not deleted, not expired and have an id, keyed by
     * that id; a later duplicate id replaces the earlier itinerary. A null list gives an empty
     * map.
     */
    private HashMap indexActiveItineraries(List itineraries) {
        HashMap mapActive = new HashMap();
        if (itineraries != null) {
            Iterator it = itineraries.iterator();
            while (true) {
                if (it.hasNext()) {
                    Itinerary itinerary = (Itinerary) it.next();
                    if (itinerary != null && !itinerary.isDeleted() && !itinerary.isExpired()) {
                        String itineraryId = itinerary.getId();
                        if (itineraryId != null) {
                            mapActive.put(itineraryId, itinerary);
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return mapActive;
    }

    private void updateItinerary(Itinerary itinerary, TreeMap itineraryRecord, boolean isFlightAlertSync) {
        recordItineraryChanges(itinerary, itineraryRecord, isFlightAlertSync);
    }

    /**
     * For every recorded id, calls ExtrasHelper.cancelNotification with that id and code 3,
     * without removing any record; the manager is looked up once, on the first non-null id.
     */
    void cancelAllNotifications(Context context) {
        TreeMap itEntries = this.itineraryChanges;
        if (itEntries != null && !itEntries.isEmpty()) {
            NotificationManager mNotifyMgr = null;
            Iterator iter = itEntries.keySet().iterator();
            while (iter.hasNext()) {
                String itineraryId = (String) iter.next();
                if (itineraryId != null) {
                    if (mNotifyMgr == null) {
                        mNotifyMgr = ExtrasHelper.getNotificationManager(context);
                    }
                    ExtrasHelper.cancelNotification(mNotifyMgr, itineraryId, 3);
                }
            }
        }
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writePersistableMap(this, out, this.itineraryChanges);
    }

    // Checking also clears the pending flags of every record.
    public boolean hasChanges() {
        boolean hasChanges;
        TreeMap itEntries = this.itineraryChanges;
        if (itEntries != null) {
            hasChanges = false;
            Iterator it = itEntries.values().iterator();
            // The loop visits every record rather than stopping at the first hit, so one call
            // clears the pending flags of every record.
            while (it.hasNext()) {
                ItineraryChangesMap itinerary = (ItineraryChangesMap) it.next();
                if (itinerary != null && itinerary.consumePendingChanges()) {
                    hasChanges = true;
                }
            }
        } else {
            hasChanges = false;
        }
        return hasChanges;
    }

    /**
     * Reports and clears the pending flags of one itinerary's record. It returns false for a null
     * id, an unknown id or a record with nothing pending, so a second call right after a true one
     * returns false.
     */
    public boolean hasChangesFor(String itineraryId) {
        if (itineraryId == null) {
            return false;
        }
        TreeMap records = this.itineraryChanges;
        if (records != null) {
            ItineraryChangesMap itineraryRecord = (ItineraryChangesMap) records.get(itineraryId);
            if (itineraryRecord != null && itineraryRecord.consumePendingChanges()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String createPersistableKey(DataInput in) throws IOException {
        return in.readUTF();
    }

    @Override
    public TreeMap createPersistableMap() {
        return new TreeMap();
    }

    @Override
    public ItineraryChangesMap createPersistableValue(DataInput in) throws IOException {
        ItineraryChangesMap changes = new ItineraryChangesMap();
        changes.internalize(in);
        return changes;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Replaces the whole map with the one readMapInto builds, passing this object as the
        // reader whose createPersistable methods supply the TreeMap, String keys and
        // ItineraryChangesMap values.
        this.itineraryChanges = (TreeMap) DataStreams.readMapInto(this, in, null);
    }

    /**
     * Builds one summary per itinerary whose record has pending entries and stamps it with the map
     * key. Returns null, never an empty list, when nothing is recorded or no record yields a
     * summary; pending flags stay set.
     */
    public ArrayList getChangeSummaries() {
        TreeMap itEntries = this.itineraryChanges;
        if (itEntries == null) {
            return null;
        }
        ArrayList summaries = null;
        for (Map.Entry<String, ItineraryChangesMap> entry : (Set<Map.Entry<String, ItineraryChangesMap>>) itEntries.entrySet()) {
            ItineraryChangesMap itinerary = entry.getValue();
            if (itinerary != null) {
                ItineraryChangesMap.ItineraryChangeSummary summary = itinerary.buildSummary();
                if (summary != null) {
                    if (summaries == null) {
                        summaries = new ArrayList();
                    }
                    summary.setItineraryId(entry.getKey());
                    summaries.add(summary);
                }
            }
        }
        return summaries;
    }

    /**
     * Stops at the first itinerary whose summary counts an active change or a special change;
     * pending entries that are no longer active don't count here, and no flags are cleared.
     */
    public boolean hasPendingChanges() {
        TreeMap itEntries = this.itineraryChanges;
        if (itEntries != null) {
            for (Map.Entry<String, ItineraryChangesMap> entry : (Set<Map.Entry<String, ItineraryChangesMap>>) itEntries.entrySet()) {
                ItineraryChangesMap itinerary = entry.getValue();
                if (itinerary != null) {
                    ItineraryChangesMap.ItineraryChangeSummary summary = itinerary.buildSummary();
                    if (summary != null && summary.hasChanges()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null list leaves everything as it is, and an empty list cancels every notification and
     * forgets all records. Otherwise, records of itineraries outside the active set are pruned
     * along with their notifications, and each active itinerary updates its own record, with
     * append forwarded as the isFlightAlertSync argument.
     */
    void updateItineraries(Context context, List itineraries, boolean append) {
        TreeMap map = this.itineraryChanges;
        // The map is created even when the list is null, so after this call the field is never
        // null.
        if (map == null) {
            TreeMap mapNew = new TreeMap();
            this.itineraryChanges = mapNew;
            map = mapNew;
        }
        if (itineraries != null) {
            if (itineraries.size() > 0) {
                HashMap mapActive = indexActiveItineraries(itineraries);
                cancelRemovedNotifications(context, map, mapActive);
                for (Itinerary itinerary : (Collection<Itinerary>) mapActive.values()) {
                    if (itinerary != null) {
                        updateItinerary(itinerary, map, append);
                    }
                }
            } else {
                // Cancelling runs before the clear so the ids are still there to cancel.
                cancelAllNotifications(context);
                map.clear();
            }
        }
    }

    /**
     * Returns false for a null or empty map and true only when entries were actually removed.
     */
    public boolean clearAll() {
        TreeMap c = this.itineraryChanges;
        if (c == null || c.isEmpty()) {
            return false;
        }
        c.clear();
        return true;
    }

    /**
     * Key and value writers mirror createPersistableKey and createPersistableValue: a UTF string
     * key, then the value's own externalized bytes.
     */
    public void writeKey(DataOutput out, String key) throws IOException {
        out.writeUTF(key);
    }

    public void writeValue(DataOutput out, ItineraryChangesMap value) throws IOException {
        value.externalize(out);
    }

    /**
     * Untyped bridges called by DataStreams; a key that isn't a String or a value that isn't an
     * ItineraryChangesMap throws ClassCastException.
     */
    @Override
    public void writePersistableKey(DataOutput out, Object key) throws IOException {
        writeKey(out, (String) key);
    }

    @Override
    public void writePersistableValue(DataOutput out, Object value) throws IOException {
        writeValue(out, (ItineraryChangesMap) value);
    }
}
