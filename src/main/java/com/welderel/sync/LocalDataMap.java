/*
 * Holds, per itinerary id, a LocalItineraryDataMap of locally stored item records, and reconciles
 * it with synced itineraries. Local items enter through applyLocalItem, which upserts their record
 * and matches it against the itinerary with the same id. updateFromItineraries expires records of
 * itineraries that are gone and syncs the rest, and purgeInvalidItineraries then drops maps left
 * without records. Most methods return int flags from the per-itinerary maps ORed together, with 0
 * when nothing applied. The map persists as UTF keys followed by each data map's own bytes.
 */
package com.welderel.sync;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.galletix.schemas.itinerary.Itinerary;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.Persistable;
import com.welderel.notifications.ItineraryItemKey;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class LocalDataMap implements Persistable, DataStreams.MapReader, DataStreams.MapWriter {
    /**
     * Null until a local item is recorded or internalize runs, so every reader checks for null
     * first.
     */
    private TreeMap itineraryDataMaps = null;

    /**
     * Returns 0 without syncing when the itinerary has no id, no map, or a map that holds no
     * records.
     */
    private int processItinerary(Itinerary itinerary, TreeMap dataMaps) {
        LocalItineraryDataMap dataMap;
        String id = itinerary.getId();
        if (id == null) {
            dataMap = null;
        } else {
            dataMap = (LocalItineraryDataMap) dataMaps.get(id);
        }
        return (dataMap == null || !dataMap.hasRecords()) ? 0 : dataMap.syncWithItinerary(itinerary);
    }

    /**
     * Keeps only itineraries that are non-null, not deleted, not expired and have an id, keyed by
     * that id; a later duplicate replaces the earlier one.
     */
    private HashMap indexActiveItineraries(List itineraries) {
        HashMap mapActive = new HashMap();
        if (itineraries != null) {
            Iterator it = itineraries.iterator();
            while (it.hasNext()) {
                Itinerary itinerary = (Itinerary) it.next();
                if (itinerary != null && !itinerary.isDeleted() && !itinerary.isExpired()) {
                    String itineraryId = itinerary.getId();
                    if (itineraryId != null) {
                        mapActive.put(itineraryId, itinerary);
                    }
                }
            }
        }
        return mapActive;
    }

    /**
     * For each recorded itinerary missing from the active set, expires its stale records and ORs
     * the returned flags. The entries themselves stay in the map for purgeInvalidItineraries to
     * remove.
     */
    private int collectRemovedFlags(TreeMap dataMaps, HashMap mapActive) {
        int flags = 0;
        for (Map.Entry<String, LocalItineraryDataMap> entry : (Set<Map.Entry<String, LocalItineraryDataMap>>) dataMaps.entrySet()) {
            String itineraryId = entry.getKey();
            if (itineraryId != null && mapActive.get(itineraryId) == null) {
                LocalItineraryDataMap dataMap = entry.getValue();
                if (dataMap != null) {
                    flags |= dataMap.expireStaleRecords();
                }
            }
        }
        return flags;
    }

    /**
     * Returns null for a null item or one without an itinerary id. Otherwise, it creates the outer
     * map and the itinerary's map as needed, then upserts the record under the item's type id and
     * item id.
     */
    private LocalItemRecord getOrCreateRecord(LocalItem change) {
        TreeMap maps;
        LocalItineraryDataMap dataMap;
        if (change == null) {
            return null;
        }
        String itineraryId = change.getItineraryId();
        if (itineraryId == null) {
            return null;
        }
        TreeMap treeMap = this.itineraryDataMaps;
        if (treeMap == null) {
            maps = new TreeMap();
            this.itineraryDataMaps = maps;
            dataMap = null;
        } else {
            maps = treeMap;
            dataMap = (LocalItineraryDataMap) maps.get(itineraryId);
        }
        if (dataMap == null) {
            dataMap = new LocalItineraryDataMap();
            maps.put(itineraryId, dataMap);
        }
        return dataMap.upsertRecord(new InnerItemKey(change.getTypeId(), change.getItemId()), change);
    }

    /**
     * Always resets state first, so the state is fresh even when 0 is returned for an item that
     * can't be recorded. Otherwise, the result starts at 1 and is ORed with matchItinerary's flags
     * for the first itinerary whose id equals the item's; if none matches, the result stays 1.
     */
    public int applyLocalItem(LocalItem change, List itineraries, LocalItineraryDataMap.MatchState state) {
        state.reset();
        LocalItemRecord record = getOrCreateRecord(change);
        if (record == null) {
            return 0;
        }
        int result = 1;
        String itineraryId = change.getItineraryId();
        if (itineraryId != null && itineraries != null) {
            Iterator it = itineraries.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Itinerary itinerary = (Itinerary) it.next();
                if (itinerary != null && StringUtils.equalsNullable(change.getItineraryId(), itinerary.getId())) {
                    result |= LocalItineraryDataMap.matchItinerary(record, itinerary, state);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Threads the builder through every data map's collectNotifications and returns the last one
     * handed back, which may differ from the builder passed in.
     */
    NotificationManagerCompat appendNotifications(Context context, NotificationManagerCompat builder, boolean stage2) {
        TreeMap maps = this.itineraryDataMaps;
        if (maps != null && !maps.isEmpty()) {
            for (LocalItineraryDataMap map : (Collection<LocalItineraryDataMap>) maps.values()) {
                if (map != null) {
                    builder = map.collectNotifications(context, builder, stage2);
                }
            }
        }
        return builder;
    }

    /**
     * Returns 0 for a null list or when nothing is stored. A non-empty list expires records of
     * itineraries missing from its active set and syncs the present ones. An empty list expires
     * records of every stored itinerary.
     */
    public int updateFromItineraries(List itineraries) {
        TreeMap dataMaps = this.itineraryDataMaps;
        if (itineraries == null || dataMaps == null || dataMaps.isEmpty()) {
            return 0;
        }
        int changesFlag = 0;
        if (itineraries.size() > 0) {
            HashMap mapActive = indexActiveItineraries(itineraries);
            changesFlag = collectRemovedFlags(dataMaps, mapActive);
            for (Itinerary itinerary : (Collection<Itinerary>) mapActive.values()) {
                if (itinerary != null) {
                    changesFlag |= processItinerary(itinerary, dataMaps);
                }
            }
        } else if (!dataMaps.isEmpty()) {
            for (LocalItineraryDataMap dataMap : (Collection<LocalItineraryDataMap>) dataMaps.values()) {
                if (dataMap != null) {
                    changesFlag |= dataMap.expireStaleRecords();
                }
            }
        }
        return changesFlag;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writePersistableMap(this, out, this.itineraryDataMaps);
    }

    /**
     * Returns 1 and resets the record only when it exists and is pending; otherwise returns 0 and
     * leaves it alone.
     */
    public int consumeItemChange(ItineraryItemKey itemKey) {
        LocalItemRecord itemChange = findRecord(itemKey);
        if (itemChange == null || !itemChange.isPending()) {
            return 0;
        }
        itemChange.reset();
        return 1;
    }

    /**
     * Resets every data map's records and returns their flags ORed together, or 0 when nothing is
     * stored.
     */
    public int collectAllFlags() {
        TreeMap maps = this.itineraryDataMaps;
        if (maps != null && !maps.isEmpty()) {
            int flags = 0;
            for (LocalItineraryDataMap dataMap : (Collection<LocalItineraryDataMap>) maps.values()) {
                if (dataMap != null) {
                    flags |= dataMap.resetRecords();
                }
            }
            return flags;
        }
        return 0;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        this.itineraryDataMaps = (TreeMap) DataStreams.readMapInto(this, in, null);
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
    public LocalItineraryDataMap createPersistableValue(DataInput in) throws IOException {
        LocalItineraryDataMap dataMap = new LocalItineraryDataMap();
        dataMap.internalize(in);
        return dataMap;
    }

    /**
     * The key's sequence is used as the inner key's type id; the result is null when the itinerary
     * or item is not recorded.
     */
    public LocalItemRecord findRecord(ItineraryItemKey itemKey) {
        TreeMap maps = this.itineraryDataMaps;
        if (maps != null && itemKey != null && !maps.isEmpty()) {
            String itineraryId = itemKey.getItineraryId();
            if (itineraryId != null) {
                LocalItineraryDataMap dataMap = (LocalItineraryDataMap) maps.get(itineraryId);
                if (dataMap != null) {
                    return dataMap.getRecord(new InnerItemKey(itemKey.getSequence(), itemKey.getItemId()));
                }
            }
        }
        return null;
    }

    public boolean hasItineraries() {
        TreeMap treeMap = this.itineraryDataMaps;
        return (treeMap == null || treeMap.isEmpty()) ? false : true;
    }

    /**
     * Clears notifications in each data map, then removes maps left without records, ORing in 4
     * when any map is removed. The iterator's remove keeps the walk valid while entries go.
     */
    public int purgeInvalidItineraries(Context context) {
        TreeMap maps = this.itineraryDataMaps;
        if (maps != null && !maps.isEmpty()) {
            int flags = 0;
            Iterator it = maps.values().iterator();
            while (it.hasNext()) {
                LocalItineraryDataMap dataMap = (LocalItineraryDataMap) it.next();
                if (dataMap != null) {
                    flags |= dataMap.clearNotifications(context);
                    if (!dataMap.hasRecords()) {
                        it.remove();
                        flags |= 4;
                    }
                }
            }
            return flags;
        }
        return 0;
    }

    public void clearAll() {
        TreeMap map = this.itineraryDataMaps;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Writers mirror createPersistableKey and createPersistableValue: a UTF key, then the data
     * map's own externalized form.
     */
    public void writeKey(DataOutput out, String key) throws IOException {
        out.writeUTF(key);
    }

    public void writeValue(DataOutput out, LocalItineraryDataMap dataMap) throws IOException {
        dataMap.externalize(out);
    }

    @Override
    public void writePersistableKey(DataOutput out, Object key) throws IOException {
        writeKey(out, (String) key);
    }

    @Override
    public void writePersistableValue(DataOutput out, Object value) throws IOException {
        writeValue(out, (LocalItineraryDataMap) value);
    }
}
