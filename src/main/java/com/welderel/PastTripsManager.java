/*
 * Singleton that downloads past-trip itinerary XML and stores the raw bytes in a key-value file
 * cache keyed by trip id, with "-1" for the list of all past trips. Reads parse those bytes back
 * into Itinerary objects, and single trips are also kept in an LRU memory cache. Downloads run one
 * at a time: queueSync adds an id to pendingSyncIds, processDownloadQueue starts the head only
 * while currentSyncId is null, and each success or error clears it, broadcasts SYNC_COMPLETE and
 * moves on to the next id. Saving the list also prunes cached trips missing from it and records
 * the sync time that refreshIfStale checks.
 */
package com.welderel;

import android.content.Context;
import android.content.Intent;

import com.galletix.parsers.ItineraryParser;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.galletix.utils.LruUtils;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.Download;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.utils.KeyValueDatabase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PastTripsManager {

    private static final String LOG_TAG = "PastTrips";
    /**
     * volatile so the double-checked locking in both getInstance methods sees a fully constructed
     * instance.
     */
    private static volatile PastTripsManager instance;

    /**
     * Parsed single trips keyed by their own id; only loadItinerary fills it, and never under
     * "-1".
     */
    private final LruUtils.SimpleLruReferenceBackedCache cache;
    /**
     * Raw downloaded XML per id, stored with a time to live; the list and every single trip share
     * this store.
     */
    private final KeyValueDatabase fileCache;

    /**
     * Time in milliseconds of the last stored list download; it stays 0 until one succeeds in this
     * process.
     */
    private final transient AtomicLong lastSyncTime;
    private final Context context;
    /**
     * Ids waiting for download, or being downloaded, in request order; the head is the next to
     * run. It is also the lock that guards currentSyncId.
     */
    private final LinkedHashSet pendingSyncIds;
    /**
     * The id being downloaded, or null when idle; while it is non-null, no new download starts.
     */
    private volatile String currentSyncId;
    private SettingsManager preferences;

    /**
     * syncId is null when the broadcast follows a download error.
     */
    private void broadcastSyncComplete(String syncId) {
        Intent intent = ExtrasHelper.newPackageIntent(context, "com.welderel.current_app.pastTrips.SYNC_COMPLETE");
        intent.putExtra("pastTrips.id", syncId);
        // Only receivers holding the app's general permission get this broadcast.
        context.sendBroadcast(intent, AppConfig.getGeneralPermission(context));
    }

    private void broadcastSyncStarted() {
        Intent intent = ExtrasHelper.newPackageIntent(context, "com.welderel.current_app.pastTrips.SYNC_STARTED");
        context.sendBroadcast(intent, AppConfig.getGeneralPermission(context));
    }

    /**
     * Walks every event up to the end of the document and hands each "itineraries" or "itinerary"
     * start tag to ItineraryParser; null results are dropped. A null encoding leaves the parser to
     * detect it.
     */
    private ArrayList parseItineraries(InputStream inputStream) throws IOException, XmlPullParserException {
        ArrayList<Itinerary> items = new ArrayList<Itinerary>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream, null);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("itineraries") || parser.getName().equals("itinerary")) {
                    Itinerary itinerary = ItineraryParser.parseItinerary(parser, parser.getName());
                    if (itinerary != null) {
                        items.add(itinerary);
                    }
                }
            }
            eventType = parser.next();
        }
        return items;
    }

    private PastTripsManager(Context context) {
        this.context = context;
        cache = new LruUtils.SimpleLruReferenceBackedCache(3, 40, true);
        fileCache = KeyValueDatabase.getInstance(context);
        preferences = SettingsManager.getInstance(context);
        pendingSyncIds = new LinkedHashSet();
        lastSyncTime = new AtomicLong(0);

        currentSyncId = null;
    }

    public void clearCache() {
        fileCache.clear();
    }

    public boolean isLatestSaved() {
        return isCached("-1");
    }

    /**
     * Requests a list sync when none has succeeded yet, when the last one is more than 600000 ms
     * old, or when the list is not stored. For example, a last sync at t followed by a call at
     * t+700000 syncs again. Math.abs also catches a clock that moved backwards.
     */
    public void refreshIfStale() {
        long lastSync = lastSyncTime.get();
        if (lastSync == 0 || Math.abs(System.currentTimeMillis() - lastSync) > 600000L || !isLatestSaved()) {
            requestSyncCurrent();
        }
    }

    /**
     * Takes the queue head under the lock only when idle and runs the download outside it. When a
     * download is already running this returns at once, and the queued id waits until that
     * download's callback calls back in here.
     */
    private void processDownloadQueue() {
        String syncId = null;
        synchronized (pendingSyncIds) {
            if (currentSyncId == null && !pendingSyncIds.isEmpty()) {
                syncId = (String) pendingSyncIds.iterator().next();
                currentSyncId = syncId;
            }
        }

        if (syncId != null) {
            final String url = getDownloadUrl(syncId);
            Download.DownloadTask task = new Download.DownloadTask(url, new Download.DefaultCallback() {

                @Override
                public void onResult(byte[] result) {
                    String currentId;

                    synchronized (pendingSyncIds) {
                        // Once the download starts, currentSyncId holds the id this task was
                        // started for, because no other download can begin until it is cleared
                        // below.
                        currentId = currentSyncId;
                    }

                    if (result != null) {
                        // The list lives 43200000 ms (12 hours) and a single trip 31536000000 ms
                        // (365 days).
                        long timeToLive = "-1".equals(currentId) ? 43200000L
                                : 31536000000L;

                        fileCache.put(currentId, result, timeToLive);

                        // clean up stale cached trips
                        if ("-1".equals(currentId)) {
                            // Runs after the new list is stored, so the cleanup prunes against the
                            // fresh list before the sync time is recorded.
                            cleanupStaleCache();
                            lastSyncTime.set(System.currentTimeMillis());
                        }
                    }

                    // The id leaves the queue even when the result was null and nothing was
                    // stored, which lets the next call pick the following id.
                    synchronized (pendingSyncIds) {
                        pendingSyncIds.remove(currentId);
                        currentSyncId = null;
                    }

                    if (currentId != null) {
                        // SYNC_COMPLETE carries the id whether or not data was stored.
                        broadcastSyncComplete(currentId);
                    }

                    processDownloadQueue();
                }



                @Override
                public String getRequestText() {
                    return "";
                }

                @Override
                public void onError(int httpRetCode) {
                    // On an error the id is dropped, SYNC_COMPLETE goes out without an id, and the
                    // queue moves on.
                    synchronized (pendingSyncIds) {
                        pendingSyncIds.remove(currentSyncId);
                        currentSyncId = null;
                    }
                    broadcastSyncComplete(null);
                    processDownloadQueue();
                }
            });
            task.execute2();
        }
    }

    /**
     * Keeps only the entries for trips named in the stored list, plus "-1", and removes every
     * other key. For example, a list naming A and B with stored keys -1, A and C removes C.
     * Nothing is removed when the list cannot be loaded.
     */
    private void cleanupStaleCache() {
        ArrayList pastTrips = loadItineraries("-1");
        if (pastTrips != null) {
            Set<String> activeTrips = new HashSet<String>();
            Iterator i = pastTrips.iterator();
            while (i.hasNext()) {
                Itinerary itn = (Itinerary) i.next();
                activeTrips.add(itn.getId());
            }

            activeTrips.add("-1");

            List<String> keys = fileCache.getKeys(true);
            Iterator okey = keys.iterator();
            while (okey.hasNext()) {
                String id = (String) okey.next();
                if (!activeTrips.contains(id)) {
                    fileCache.remove(id);
                }
            }
        }

    }

    /**
     * Returns the first item that matches both the type id and the id, or null when the itinerary
     * or id is null or nothing matches.
     */
    private ItineraryItemBase findItem(String id, int typeId, Itinerary mtn) {
        ItineraryItemBase item = null;
        if (mtn != null && id != null) {
            Iterator<ItineraryItemBase> ii = mtn.getItems().iterator();
            while (ii.hasNext()) {
                ItineraryItemBase item2 = ii.next();
                if (item2 != null && (item2.getTypeId() == typeId && id.equals(item2.getId()))) {
                    item = item2;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Any mode other than 1 or 2 reads only stored data. Each stored read parses the XML again and
     * refreshes the memory copy.
     */
    public Itinerary getItinerary(String id, int cacheMode) {
        Itinerary mtn;

        // mode 2 tries the memory cache first, mode 1 the stored data first
        if (cacheMode == 2) {
            mtn = (Itinerary) cache.get(id);
            if (mtn == null) {
                mtn = loadItinerary(id);
            }
        } else if (cacheMode == 1) {
            mtn = loadItinerary(id);
            if (mtn == null) {
                mtn = (Itinerary) cache.get(id);
            }
        } else {
            mtn = loadItinerary(id);
        }

        return mtn;
    }

    /**
     * Uses the same order as getItinerary, but falls back when the item is missing, not only when
     * the itinerary is; under mode 1, an item absent from the stored trip can still come from the
     * memory copy.
     */
    public ItineraryItemBase findItemInItinerary(String itnId, String itemId, int itemTypeId, int cacheMode) {
        ItineraryItemBase item = null;

        if (cacheMode == 2) {
            Itinerary cached = (Itinerary) cache.get(itnId);
            item = findItem(itemId, itemTypeId, cached);
            if (item == null) {
                Itinerary mtn = loadItinerary(itnId);
                item = findItem(itemId, itemTypeId, mtn);
            }
        } else if (cacheMode == 1) {
            Itinerary mtn = loadItinerary(itnId);
            item = findItem(itemId, itemTypeId, mtn);
            if (item == null) {
                Itinerary cached = (Itinerary) cache.get(itnId);
                item = findItem(itemId, itemTypeId, cached);
            }
        } else {
            Itinerary mtn = loadItinerary(itnId);
            item = findItem(itemId, itemTypeId, mtn);
        }

        return item;
    }

    public ArrayList getPastTrips() {
        // Never returns null; the list is empty when nothing is stored or parsing fails.
        return loadItinerariesOrEmpty("-1");
    }

    /**
     * Takes the first itinerary parsed from the stored bytes and caches it in memory under that
     * itinerary's own id rather than the requested one.
     */
    private Itinerary loadItinerary(String id) {
        Itinerary mtn = null;
        ArrayList trips = loadItinerariesOrEmpty(id);
        if (!CollectionUtils.isEmptyCollection(trips)) {
            mtn = (Itinerary) trips.get(0);
        }

        if (mtn != null) {
            String tripId = mtn.getId();
            if (tripId != null && !"-1".equals(tripId)) {
                cache.put(tripId, mtn);
            }
        }

        return mtn;
    }

    private ArrayList loadItinerariesOrEmpty(String id) {
        ArrayList items = loadItineraries(id);
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Returns null when no bytes are stored or parsing throws; the exception is logged and not
     * rethrown.
     */
    private ArrayList loadItineraries(String id) {
        ArrayList items = null;

        try {
            byte[] data = fileCache.getBytes(id);
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                items = parseItineraries(bais);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(LOG_TAG, "could not get saved past trips", e);
        }

        return items;
    }

    /**
     * SYNC_STARTED is broadcast even when the id is already queued; exceptions are logged and
     * swallowed.
     */
    public void requestSync(String syncId) {
        try {
            broadcastSyncStarted();
            queueSync(syncId);
        } catch (Exception e) {
            AppLog.errorWithThrowable(LOG_TAG, "could not parse past trips", e);
            e.printStackTrace();
        }
    }

    /**
     * A repeated id keeps its place in the queue, so it does not cause a second download while it
     * is pending.
     */
    private void queueSync(String syncId) {
        synchronized (pendingSyncIds) {
            if (!pendingSyncIds.contains(syncId)) {
                pendingSyncIds.add(syncId);
            }
        }
        processDownloadQueue();
    }

    /**
     * The list has its own URL. A single trip appends the URL-encoded id to the itinerary-by-id URL.
     */
    private static String getDownloadUrl(String id) {
        String url = "-1".equals(id) ? ServerEnvironments.getInstance().getPastItinerariesUrl()
                : ServerEnvironments.getInstance().getItineraryByIdUrl() + UrlEncoder.encode(id);
        return url;
    }

    public void requestSyncCurrent() {
        requestSync("-1");
    }

    /**
     * Builds the instance from AppContext's context on first use and throws IllegalStateException
     * if that context is not set yet.
     */
    public static PastTripsManager getInstance() {
        PastTripsManager inst = instance;
        if (inst == null) {
            Context ctxt = AppContext.getContext();
            if (ctxt != null) {
                synchronized (PastTripsManager.class) {
                    inst = instance;
                    if (inst == null) {
                        instance = inst = new PastTripsManager(ctxt);
                    }
                }
            } else {
                throw new IllegalStateException("Application context has not been initialized yet.");
            }
        }
        return inst;
    }

    /**
     * Once an instance exists, the context argument is ignored.
     */
    public static PastTripsManager getInstanceWithContext(Context context) {
        PastTripsManager inst = instance;
        if (inst == null) {
            Context ctxt = context.getApplicationContext();
            if (ctxt != null) {
                synchronized (PastTripsManager.class) {
                    inst = instance;
                    if (inst == null) {
                        instance = inst = new PastTripsManager(ctxt);
                    }
                }
            } else {
                throw new IllegalStateException("Application context is null");
            }
        }
        return inst;
    }

    /**
     * True from queueSync until that id's download finishes or fails, including while it runs; a
     * null id gives false.
     */
    public boolean isPendingSync(String id) {
        boolean pending = false;
        if (id != null) {
            synchronized (pendingSyncIds) {
                pending = pendingSyncIds.contains(id);
            }
        }
        return pending;
    }

    public boolean isCurrentPending() {
        return isPendingSync("-1");
    }

    public boolean isCached(String id) {
        // Checks only the file cache, not the memory cache.
        return fileCache.containsKey(id);
    }

}
