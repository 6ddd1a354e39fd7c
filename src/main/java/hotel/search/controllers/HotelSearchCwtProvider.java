/*
 * Holds hotel search results and, through the android.widget.Filter machinery, turns them into the
 * list the screen shows. Callers set display data, add results with addItems, change criteria
 * through the filter, name, sort and show-more setters, then call applyFilter. Each setter that
 * changes what is shown drops the cached filteredItems and bumps filteredItemsVersion.
 * performFiltering snapshots state under lock and filters and windows it in buildFilteredResult.
 * publishResults stores the outcome in filteredResult, commits availability changes and requests
 * missing availability, whose answers return through AvailabilityUpdater and may schedule another
 * pass.
 */
package hotel.search.controllers;

import android.os.Handler;

import androidx.annotation.Keep;

import com.galletix.schemas.Landmark;
import com.galletix.utils.ObserverRegistry;
import com.utils.common.app.MockFlags;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.MathUtils;
import com.welderel.utils.GeoDistance;
import com.welderel.utils.resources.ResourceManager;
import com.welderel.utils.resources.ResultCallback;

import hotel.encouragmentmessages.network.response.EncouragementMessageResponse;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.pojo.data.CwtDisplayDataWrapper;
import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.CwtShowMoreWrapper;
import hotel.pojo.data.ListItem;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;
import hotel.pojo.hotelhub.IDisplayData;
import hotel.pojo.hotelhub.Review;
import hotel.utils.HotelUtils;
import welderel.mocks.StubHelper;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("WeakerAccess")
public final class HotelSearchCwtProvider extends android.widget.Filter {
    private static final String TAG = HotelSearchCwtProvider.class.getSimpleName();
    /**
     * Passed as the Filter constraint only to start a pass. Filtering never reads the constraint;
     * every criterion comes from filterOptions, sortOrder and groupsState.
     */
    private static final CharSequence EMPTY_QUERY = "";
    /**
     * Guards items, itemsByHotelId, filterOptions, groupsState, sortOrder and the state flags. It
     * is held for short snapshots and updates, while the filtering loops in buildFilteredResult
     * run outside it.
     */
    private final Object lock = new Object();
    /**
     * Unfiltered result wrappers in arrival order. Each wrapper is built with its index in this
     * list, and duplicates by hotel id are never added.
     */
    private final ArrayList items = new ArrayList<>();
    /**
     * Maps a hotel id to its index within the addItems batch it arrived in, counted from zero on
     * every call. It is written before the duplicate and null checks, so a later duplicate
     * overwrites the earlier index.
     */
    private final HashMap positionByHotelId = new HashMap<>();
    /**
     * Lookup from hotel id to wrapper, used by addItems to drop duplicates (the first one wins)
     * and by AvailabilityUpdater to find the item an answer belongs to.
     */
    private final HashMap itemsByHotelId = new HashMap<>(32);
    /**
     * Single callback object handed to the resource manager for availability requests. It is also
     * the Runnable posted to the handler for delayed refreshes.
     */
    private final AvailabilityUpdater availabilityUpdater = new AvailabilityUpdater();
    /**
     * Starts true and is set again by resetGroupState. The next filtering pass consumes it with
     * compareAndSet, so only one pass reacts to each reset.
     */
    private final AtomicBoolean resetPending = new AtomicBoolean(true);
    /**
     * Counts invalidations of filteredItems, so a pass stores its result only if none happened
     * since its snapshot.
     */
    private final AtomicInteger filteredItemsVersion = new AtomicInteger();
    /**
     * Live criteria, changed only under lock. Filtering passes work on a copy, so edits made
     * during a pass take effect on the next one.
     */
    private final FilterOptions filterOptions = new FilterOptions();
    /**
     * Show-more window state. resetGroupState reinitialises it, showMoreItems enlarges it, and
     * each pass reads a copy taken under lock.
     */
    private final GroupsStateState groupsState = new GroupsStateState();
    /**
     * Serialises whole filtering passes, so the snapshot, filtering and conditional store of
     * filteredItems from two passes never interleave. lock is taken inside it, never the other way
     * round.
     */
    private final Object filterLock = new Object();
    /**
     * Tells ProviderListeners that a new result was published. groupNotifier below tells
     * ItemVisibilityListeners about single items whose availability changed.
     */
    private final ProviderNotifier resultNotifier = new ProviderNotifier();
    private final GroupNotifier groupNotifier = new GroupNotifier();
    /**
     * The last published result. publishFilteredResult overwrites its fields in place, and the
     * getters read it, so it reflects the latest publish rather than the live options.
     */
    private final FilteredResult filteredResult = new FilteredResult();
    /**
     * Set once by the first non-null setDisplayData and never replaced. addItems throws while it
     * is null, and a pass without it publishes an empty list.
     */
    private volatile CwtDisplayDataWrapper displayData;
    /**
     * Filtered list before windowing and sorting, reused by passes until a setter or an
     * availability refresh sets it back to null.
     */
    private volatile ArrayList filteredItems = null;
    private volatile SortOrder sortOrder = SortOrder.FEATURED;
    private volatile boolean trackingEnabled = false;
    /**
     * Set by callers; the next pass that has a resource manager consumes it and looks up cached
     * availability for items that have none.
     */
    private volatile boolean pendingAvailabilityRefresh = false;
    /**
     * True from resetItems until addItems receives a non-empty batch. While true, performFiltering
     * builds nothing and publishResults keeps the previous list on screen.
     */
    private volatile boolean busy = false;
    /**
     * Combined with busy in performFiltering to decide whether to trim the resource manager's
     * memory.
     */
    private volatile boolean fullyLoaded = false;
    private volatile HashMap availabilityCache = null;
    private final ResourceManager resourceManager;
    private final Handler handler;
    private HotelAvailabilityRequestParams requestParams;
    private SoldOutListener soldOutListener;
    private ChangeListener changeListener;
    private EncouragementMessageResponse encouragementMessages;

    /**
     * When true, buildDisplayList shows every filtered item in stored order with no show-more row,
     * and publishing requests no availability.
     */
    private boolean skipSorting = false;

    /**
     * No resource manager and no handler: cache trimming and availability requests are skipped,
     * and AvailabilityUpdater refreshes immediately instead of posting a delayed run.
     */
    public HotelSearchCwtProvider() {
        requestParams = null;
        resourceManager = null;
        handler = null;
    }

    /**
     * A null resource manager is rejected. params can be null but compareByDistance reads its
     * coordinates when sorting by distance.
     */
    public HotelSearchCwtProvider(final ResourceManager resourceManager, final HotelAvailabilityRequestParams params) {
        if (resourceManager == null) {
            throw new IllegalArgumentException();
        }
        requestParams = params;
        this.resourceManager = resourceManager;
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one; delayed refreshes then run on that thread.
        handler = new Handler();
    }

    public void addGroupListener(final ItemVisibilityListener listener) {
        groupNotifier.register(listener);
    }

    /**
     * Appends a batch of CwtHotelResult objects. A null or empty batch does nothing, which also
     * leaves busy unchanged. Items with a null hotel id are skipped, and a hotel id already
     * present keeps its first wrapper.
     */
    public void addItems(final List results, final String searchId) {
        if (results != null && results.size() > 0) {
            synchronized (lock) {
                if (displayData == null) {
                    throw new IllegalStateException("Display data must be set before items are added");
                }
                List list = items;
                HashMap hashMap = itemsByHotelId;
                // Counts every element of the batch, including skipped ones, so the recorded index
                // is the position in results, not in items.
                Integer i = 0;
                for (Iterator<CwtHotelResult> iterator = results.iterator(); iterator.hasNext(); i = i + 1) {
                    CwtHotelResult result = iterator.next();
                    positionByHotelId.put(result.getHotelId(), i);
                    String hotelId = result.getHotelId();
                    if (hotelId != null) {
                        if (hashMap.get(hotelId) != null) {
                            if (AppLog.isDebugEnabled()) {
                                AppLog.debug(TAG, "Ignoring duplicate hotel: [" + hotelId + "]");
                            }
                        } else {
                            // list.size() is the index this wrapper will have in items, because it
                            // is added right after.
                            CwtHotelResultItemWrapper item = new CwtHotelResultItemWrapper(result, list.size(), searchId);
                            // Encouragement messages are keyed by the numeric wm hotel id turned
                            // into a string, not by the hotel id used everywhere else. The map is
                            // null when no messages were set.
                            item.setListEncouragementMessages(getEncouragementMessagesMap(String.valueOf(result.getWmHotelId())));
                            list.add(item);
                            hashMap.put(hotelId, item);
                        }
                    }

                }
                // Invalidates the cache and bumps the version so a pass already running does not
                // store a list built without this batch; clearing busy lets the next pass run.
                filteredItems = null;
                filteredItemsVersion.incrementAndGet();
                busy = false;
            }
        }
    }

    public void addProviderListener(final ProviderListener listener) {
        resultNotifier.register(listener);
    }

    /**
     * With refresh set, cached resources are dropped first (trimMemory for in-memory only,
     * clearCache(false) otherwise). The pass itself runs asynchronously on the Filter's worker
     * thread.
     */
    public void applyFilter(final boolean refresh, final boolean isOnlyInMemory) {
        if (refresh && resourceManager != null) {
            if (isOnlyInMemory) {
                resourceManager.trimMemory();
            } else {
                resourceManager.clearCache(false);
            }
        }
        super.filter(EMPTY_QUERY);
    }

    /**
     * Resets price bounds and clears the flags and filter entries listed here. The name filter and
     * the stored landmark and star ranks stay in filterOptions; the removed filter entries keep
     * the last two from applying.
     */
    public void clearFilters() {
        synchronized (lock) {
            filterOptions.priceLow = 0;
            filterOptions.priceHigh = 0;
            filterOptions.minimumPrice = 0;
            filterOptions.maximumPrice = 0;
            filterOptions.removeFilter(Filter.PRICE_RANGE);
            filterOptions.removeFilter(Filter.STARS_RANK);
            filterOptions.removeFilter(Filter.LOCATION);
            filterOptions.electricVehicleCharging = false;
            filterOptions.removeFilter(Filter.ELECTRIC_VEHICLE_CHARGE);
            filterOptions.inPolicy = false;
            filterOptions.removeFilter(Filter.IN_POLICY);
            filterOptions.available = false;
            filterOptions.removeFilter(Filter.AVAILABLE);
            filterOptions.preferred = false;
            filterOptions.removeFilter(Filter.PREFERRED);
            filterOptions.accessibleRooms = false;
            filterOptions.removeFilter(Filter.ACCESSIBLE);

            filteredItems = null;
            filteredItemsVersion.incrementAndGet();
        }
    }

    public void clearListeners() {
        resultNotifier.clear();
        groupNotifier.clear();
    }

    public boolean clearNameFilter() {
        return setNameFilter(null);
    }

    /**
     * Derives the price bounds from the unfiltered items, stores them as minimum and maximum price
     * in the live options, and returns a copy with the selected range fitted inside them. Example:
     * effective prices 0, 120 and 80 give low 80 and high 120; the zero raises neither bound.
     */
    public FilterOptions computePriceRange() {
        synchronized (lock) {
            int low = 0;
            int high = 0;
            int price;
            for (CwtHotelResultItemWrapper item : (ArrayList<CwtHotelResultItemWrapper>) items) {
                // Prices are truncated to int, so 79.9 counts as 79.
                price = (int) getEffectivePrice(item);
                if (price > high) {
                    high = price;
                }
                if (price > 0 && (low == 0 || price < low)) {
                    low = price;
                }
            }
            // Only positive prices set low, and high is at least as large as any of them, so when
            // every price is zero both bounds end up zero.
            low = Math.min(low, high);
            high = Math.max(low, high);
            filterOptions.minimumPrice = low;
            filterOptions.maximumPrice = high;
            // The copy is taken after the new bounds are stored, so it carries them too; only the
            // returned copy gets the fitted range.
            FilterOptions ret = filterOptions.copy();
            int prevHigh = filterOptions.priceHigh;
            // The previous low is clamped between the new bounds with MathUtils.clamp. A previous
            // high of zero or less means no high was chosen yet, so the full new high is used.
            ret.priceLow = MathUtils.clamp(low, filterOptions.priceLow, high);
            if (prevHigh <= 0) {
                ret.priceHigh = high;
            } else {
                ret.priceHigh = MathUtils.clamp(low, prevHigh, high);
            }
            return ret;
        }
    }

    /**
     * Copies the options of the last published result, not the live options, so edits not yet
     * filtered are not included.
     */
    public void copyFilterOptions(final FilterOptions dst) {
        filteredResult.options.copyInto(dst);
    }

    /**
     * Counts over the published display list. The show-more row is skipped by the instanceof
     * check, and one hotel can count in several slots. Slot 0 counts hotels whose id maps to a
     * non-null value in the given map, slot 1 past stays, slots 2 and 3 company and agency
     * preferred hotels, and slot 4 sold-out hotels.
     */
    public int[] getHotelStatistics(final Map hotelUdRecommendations) {
        int[] hotelStatistics = new int[6];
        for (int i = 0; i < this.getItemCount(); i++) {
            if (filteredResult.items.get(i) instanceof CwtHotelResultItemWrapper) {
                CwtHotelResultItemWrapper hotelItem = ((CwtHotelResultItemWrapper) filteredResult.items.get(i));
                String hotelId = hotelItem.getHotelId();

                if (hotelId != null && !hotelId.isEmpty()
                        && hotelUdRecommendations != null && hotelUdRecommendations.get(hotelId) != null) {
                    hotelStatistics[0]++;
                }

                if (hotelItem.getResult().isUserPastHotels()) {
                    hotelStatistics[1]++;
                }

                if (hotelItem.getCompanyPreferred()) {
                    hotelStatistics[2]++;
                }

                if (hotelItem.getAgencyPreferred()) {
                    hotelStatistics[3]++;
                }

                if (hotelItem.isSoldOut()) {
                    hotelStatistics[4]++;
                }
            }
        }
        return hotelStatistics;
    }

    /**
     * Size of the published display list, which includes the show-more row when one was appended.
     */
    public int getItemCount() {
        return filteredResult.items.size();
    }

    public Landmark getLandmark() {
        return filteredResult.options.getLandmark();
    }

    /**
     * Builds a label list for the item at position, each present non-empty message list adding its
     * label and ", ". Example: non-empty total and daily lists give "hotel_booking_total1,
     * hotel_booking_daily, ". The show-more row and items without messages give "".
     */
    public String getEncouragementKeys(int position) {
        String encouragementKeys = "";
        if (filteredResult.items.get(position) instanceof CwtHotelResultItemWrapper) {
            Map<String, List<Map<String, String>>> listEncouragementMessages = ((CwtHotelResultItemWrapper) filteredResult.items.get(position)).getListEncouragementMessages();
            if (listEncouragementMessages != null) {
                if (listEncouragementMessages.get("hotel_booking_total") != null && !listEncouragementMessages.get("hotel_booking_total").isEmpty()) {
                    encouragementKeys = encouragementKeys.concat("hotel_booking_total1").concat(", ");
                }
                if (listEncouragementMessages.get("hotel_booking_total2") != null && !listEncouragementMessages.get("hotel_booking_total2").isEmpty()) {
                    encouragementKeys = encouragementKeys.concat("hotel_booking_total2").concat(", ");
                }
                if (listEncouragementMessages.get("hotel_booking_daily") != null && !listEncouragementMessages.get("hotel_booking_daily").isEmpty()) {
                    encouragementKeys = encouragementKeys.concat("hotel_booking_daily").concat(", ");
                }
            }
        }

        return encouragementKeys;
    }

    /**
     * Collects the daily and total encouragement messages for the given entity.
     */
    public synchronized Map getEncouragementMessagesMap(String entityId) {
        // Synchronised on this object, not on lock. When a response with message types is set, all
        // three keys are put even if their lists are null, so the map is never empty then;
        // otherwise null is returned.
        Map<String, List<Map<String, String>>> messagesMap = new HashMap<>();
        // Reads the field once so a concurrent setEncouragementMessages cannot swap the response
        // between the check and the lookups.
        EncouragementMessageResponse encouragementMessages = this.encouragementMessages;
        if (encouragementMessages != null && encouragementMessages.messageTypesRS != null) {
            messagesMap.put("hotel_booking_daily",
                    getEncouragementMessages(entityId, "hotel_booking_daily"));
            messagesMap.put("hotel_booking_total",
                    getEncouragementMessages(entityId, "hotel_booking_total"));
            messagesMap.put("hotel_booking_total2",
                    getEncouragementMessages(entityId, "hotel_booking_total2"));
        }
        return messagesMap.isEmpty() ? null : messagesMap;
    }


    public FilterOptions getFilterOptions() {
        synchronized (lock) {
            return filterOptions.copy();
        }
    }

    /**
     * The cast is to ListItem because the published list can end with a CwtShowMoreWrapper as well
     * as hotel wrappers.
     */
    public ListItem getItem(final int position) {
        return (ListItem) filteredResult.items.get(position);
    }

    /**
     * Returns the published list itself, not a copy; the next publish replaces it with a new list.
     */
    public List getItems() {
        return filteredResult.items;
    }

    public int getUnfilteredCount() {
        synchronized (lock) {
            return items.size();
        }
    }

    public ArrayList getUnfilteredItems() {
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    /**
     * Returns the index from the addItems batch, not the position in the filtered or displayed
     * list.
     */
    public int getPositionOfHotel(final String hotelId) {
        return (int) positionByHotelId.get(hotelId);
    }

    public HotelAvailabilityRequestParams getRequestParams() {
        return requestParams;
    }

    public SortOrder getSortOrder() {
        synchronized (lock) {
            return sortOrder;
        }
    }

    /**
     * May be null whenever a setter or an availability refresh has dropped the cache and no pass
     * has rebuilt it yet.
     */
    public ArrayList getFilteredItems() {
        return filteredItems;
    }

    public boolean hasActiveFilters() {
        synchronized (lock) {
            return filterOptions != null && filterOptions.filters.size() > 0;
        }
    }

    public boolean hasItems() {
        synchronized (lock) {
            return items.size() > 0;
        }
    }

    public boolean isFilterUnchanged(final FilterOptions filterOptions) {
        return filteredResult.options.equals(filterOptions);
    }

    public boolean isNameFiltered() {
        return filteredResult.nameFiltered;
    }

    public boolean hasFilterChanged() {
        return filteredResult.filterChanged;
    }

    public void refreshItems(final boolean restoreResult) {
        applyFilter(restoreResult, false);
    }

    public void removeGroupListener(final ItemVisibilityListener listener) {
        groupNotifier.unregister(listener);
    }

    public void removeProviderListener(final ProviderListener listener) {
        resultNotifier.unregister(listener);
    }

    /**
     * Cancels a pending delayed refresh first so it cannot start a pass on the emptied list. busy
     * then stays true until addItems gets a non-empty batch, so passes publish nothing meanwhile.
     */
    public void resetItems(final boolean fullyLoaded) {
        availabilityUpdater.cancelPending();
        synchronized (lock) {
            busy = true;
            this.fullyLoaded = fullyLoaded;
            items.clear();
            itemsByHotelId.clear();
            filteredItems = null;
            filteredItemsVersion.incrementAndGet();
        }
        if (fullyLoaded && resourceManager != null) {
            resourceManager.trimMemory();
        }
    }

    public void setChangeListener(final ChangeListener listener) {
        changeListener = listener;
    }

    public void setSoldOutListener(final SoldOutListener listener) {
        soldOutListener = listener;
    }

    public void setEncouragementMessages(final EncouragementMessageResponse response) {
        encouragementMessages = response;
    }

    /**
     * Only the first non-null value is stored, wrapped, and used to set the show-more window.
     * Returns false when null arrives before any display data, or when a later value differs from
     * the stored one; null after data is set returns true.
     */
    public boolean setDisplayData(final IDisplayData value) {
        boolean ret;
        synchronized (lock) {
            ret = true;
            if (displayData == null) {
                if (value != null) {
                    displayData = new CwtDisplayDataWrapper(value);
                    resetGroupState(displayData);
                } else {
                    ret = false;
                }
            } else if (value != null) {
                if (!displayData.sameCwtDisplayData(value)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Null resets the live options in place. A value is copied in. Either way the cached filter
     * result is invalidated and the show-more window goes back to its first-display count.
     */
    public void setFilterOptions(final FilterOptions filterOptions) {
        synchronized (lock) {
            if (filterOptions == null) {
                this.filterOptions.reset();
            } else {
                filterOptions.copyInto(this.filterOptions);
            }
            filteredItems = null;
            filteredItemsVersion.incrementAndGet();
            resetGroupState(displayData);
        }
    }

    /**
     * Returns whether the effective name filter changed, and only then resets the window and drops
     * the cache. Example: previous name "" and value null: the name text is unchanged, hasText("")
     * is false, and with NAME not in the filter set removeFilter returns false, so the result is
     * false.
     */
    public boolean setNameFilter(final String value) {
        boolean ret;
        synchronized (lock) {
            String prevName = filterOptions.getName();
            boolean modified = !StringUtils.equalsNullable(prevName, value);
            ret = true;
            // Empty or null names count as no name, so switching between them is not a change.
            boolean valueHasContents = hasText(value);
            if (modified && !valueHasContents) {
                modified = hasText(prevName);
            }
            filterOptions.setName(value);
            // the name filter is active only while the name has text
            if (valueHasContents ? !filterOptions.addFilter(Filter.NAME) : !filterOptions.removeFilter(Filter.NAME)) {
                ret = modified;
            }
            // A change resets the show-more window as well as the cache, so a new name search
            // starts from the first-display count.
            if (ret) {
                resetGroupState(displayData);
                filteredItems = null;
                filteredItemsVersion.incrementAndGet();
            }
        }
        return ret;
    }

    /**
     * Consumed by the next filtering pass, which clears it again.
     */
    public void setPendingAvailabilityRefresh(final boolean pending) {
        synchronized (lock) {
            pendingAvailabilityRefresh = pending;
        }
    }

    public void setSkipSorting(final boolean value) {
        this.skipSorting = value;
    }

    /**
     * Caller must have checked that encouragementMessages and its messageTypesRS are non-null.
     * Returns the entity's list for messageType, or null if the type or entity has none.
     */
    private synchronized List getEncouragementMessages(String entityId, String messageType) {
        EncouragementMessageTypeResponse messageTypeResponse = encouragementMessages.messageTypesRS.get(messageType);
        if (messageTypeResponse != null && messageTypeResponse.entitesMessagesRS != null) {
            List messages = messageTypeResponse.entitesMessagesRS.get(entityId);
            if (messages != null) {
                return messages;
            }
        }
        return null;
    }

    /**
     * Grows the window by the display data's step under lock and returns whether it grew. The
     * cache is not dropped and no pass is started, so the caller must apply the filter to see more
     * rows.
     */
    public boolean showMoreItems() {
        boolean ret;
        synchronized (lock) {
            CwtDisplayDataWrapper displayData = this.displayData;
            int itemsInSortShowMore;
            if (displayData != null && displayData.isSortShowMoreOption()
                    && (itemsInSortShowMore = displayData.getItemsInSortShowMore()) > 0) {
                // Example: first display 10 and step 10 take the window from 10 to 20, so the next
                // pass shows 20 items.
                groupsState.addToNumberOfCurrentItemsInSort(itemsInSortShowMore);
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Null and the current order are ignored. A new order drops the cache but keeps the show-more
     * window size.
     */
    public void setSortOrder(final SortOrder sortOrder) {
        if (sortOrder != null) {
            synchronized (lock) {
                if (!sortOrder.equals(this.sortOrder)) {
                    this.sortOrder = sortOrder;
                    filteredItems = null;
                    filteredItemsVersion.incrementAndGet();
                }
            }
        }
    }

    public void setTrackingEnabled(final boolean enabled) {
        synchronized (lock) {
            trackingEnabled = enabled;
        }
    }

    /**
     * The sorted copy is discarded; the effect is the score rank written into every wrapper.
     */
    public void sortItems() {
        getItemsSortedByScore();
    }

    public final boolean hasText(final String s) {
        return !com.welderel.common.utils.StringUtils.isEmpty(s);
    }

    void notifyAvailabilityUpdate(final String hotelId, final CwtHotelAvailabilityResponseWrapper data, final boolean isForceEvent,
                                  final int requestOrigin) {
        availabilityUpdater.onAvailabilityChanged(hotelId, data, isForceEvent, requestOrigin);
    }

    /**
     * Runs on the Filter's worker thread. Clearing the updater's pending flag first lets an
     * availability answer that arrives during this pass schedule another one.
     */
    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {
        availabilityUpdater.clearPending();
        boolean isBusy;
        boolean isFullyLoaded;
        synchronized (lock) {
            isBusy = busy;
            isFullyLoaded = fullyLoaded;
        }
        FilteredResult result = null;
        // busy is read again after the pass so the trim check sees a resetItems that happened
        // while filtering.
        if (!isBusy) {
            result = buildFilteredResult(false);
            synchronized (lock) {
                isBusy = busy;
                isFullyLoaded = fullyLoaded;
            }
        }
        FilterResults ret = new FilterResults();
        // A busy provider yields null values, which publishResults ignores, leaving the previous
        // list and listeners untouched.
        if (result == null) {
            ret.count = 0;
            ret.values = null;
        } else {
            ret.count = result.items == null ? 0 : result.items.size();
            ret.values = result;
        }
        // Memory is trimmed only while a fully loaded reset is waiting for its new items.
        if (isBusy && isFullyLoaded && resourceManager != null) {
            resourceManager.trimMemory();
        }
        return ret;
    }

    /**
     * Runs on the thread the Filter posts results to. Providers listeners hear about it only after
     * the result is stored and its availability work is done.
     */
    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults result) {
        if (result != null && result.values instanceof FilteredResult) {
            publishFilteredResult((FilteredResult) result.values);
            notifyResultsChanged();
        }
    }

    /**
     * Uses the actual price from the latest availability data when the item's status is 2,
     * otherwise the minimum price from the search result.
     */
    private static double getEffectivePrice(final CwtHotelResultItemWrapper item) {
        if (item.getHotelAvailabilityResponseUiData() != null && item.getAvailabilityStatus() == 2) {
            return item.getHotelAvailabilityResponseUiData().getActualPrice();
        }
        return item.getMinPrice();
    }

    /**
     * Orders by distance in miles from the request coordinates, nearest first.
     */
    private Comparator<CwtHotelResultItemWrapper> createDistanceComparator() {
        return (item1, item2) -> compareByDistance(item1, item2);
    }

    private int compareByDistance(final CwtHotelResultItemWrapper lhs, final CwtHotelResultItemWrapper rhs) {
        double distance1 = GeoDistance.distanceMiles(lhs.getLatitude(), lhs.getLongitude(), requestParams.getLatitude(), requestParams.getLongitude());
        double distance2 = GeoDistance.distanceMiles(rhs.getLatitude(), rhs.getLongitude(), requestParams.getLatitude(), requestParams.getLongitude());
        return Double.compare(distance1, distance2);
    }

    private Comparator<CwtHotelResultItemWrapper> createPriceComparator(final SortOrder order) {
        return (item1, item2) -> compareByOrder(order, item1, item2);
    }

    /**
     * Items with successful availability come before those without. Two successful items compare
     * the localized price of their first rate, and equal prices put the higher score first. Two
     * unsuccessful items compare equal, and Collections.sort is stable, so they keep their stored
     * order.
     */
    private static int compareByOrder(final SortOrder order, final CwtHotelResultItemWrapper lhs, final CwtHotelResultItemWrapper rhs) {
        int ret;
        if (lhs.isAvailabilityStatusSuccess() && !rhs.isAvailabilityStatusSuccess()) {
            ret = -1;
        } else if (!lhs.isAvailabilityStatusSuccess() && rhs.isAvailabilityStatusSuccess()) {
            ret = 1;
        } else if (lhs.isAvailabilityStatusSuccess() && rhs.isAvailabilityStatusSuccess()) {
            // Both items passed isAvailabilityStatusSuccess, so their first rate is read without
            // further checks.
            double localizedPriceLhs = (lhs.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0)).getLocalizedPrice();
            double localizedPriceRhs = (rhs.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0)).getLocalizedPrice();
            // Example: lhs 100 and rhs 150 under PRICE_HIGH_LOW give compare(150, 100) = 1, so lhs
            // goes after rhs.
            ret = order == SortOrder.PRICE_LOW_HIGH ? Double.compare(localizedPriceLhs, localizedPriceRhs) : Double.compare(localizedPriceRhs, localizedPriceLhs);
            if (ret == 0) {
                ret = Double.compare(rhs.getScore(), lhs.getScore());
            }
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * Same path as notifyAvailabilityUpdate; used when publishing availability found in the
     * resource manager's cache.
     */
    private void notifyAvailability(final String hotelId, final CwtHotelAvailabilityResponseWrapper data, final boolean isForceEvent,
                                    final int requestOrigin) {
        availabilityUpdater.onAvailabilityChanged(hotelId, data, isForceEvent, requestOrigin);
    }

    /**
     * Clears the window and group states and flags a reset for the next pass. With display data
     * the window restarts at the first-display count, otherwise at zero until buildDisplayList
     * raises it.
     */
    private void resetGroupState(final CwtDisplayDataWrapper displayData) {
        groupsState.reset();
        resetPending.set(true);
        if (displayData != null) {
            groupsState.setNumberOfCurrentItemsInSort(displayData.getItemsInSortFirstDisplay());
        }
    }

    /**
     * Takes the first N filtered items, N being the larger of the window and the first-display
     * count, and sorts only those by price or distance unless a name filter is active. A
     * CwtShowMoreWrapper follows when items were left out. Example: 25 items and N = 10 give 10
     * rows plus show-more; N = 30 gives all 25 without it.
     */
    private ArrayList buildDisplayList(final CwtDisplayDataWrapper displayData, final GroupsStateState groupsState, final boolean nameFiltered, final SortOrder sortOrder, final ArrayList filteredItems) {
        ArrayList result = new ArrayList<>();
        int numberOfAllItems = filteredItems.size();
        int itemsInSortFirstDisplay = displayData.getItemsInSortFirstDisplay();
        // The first-display count is a floor, so a window reset to zero still shows the first
        // page.
        int itemsForSort = Math.max(groupsState.getNumberOfCurrentItemsInSort(), itemsInSortFirstDisplay);
        if(!skipSorting){
            ArrayList firstDisplayList = new ArrayList<>();
            for (Iterator iterator = filteredItems.iterator(); iterator.hasNext(); ) {
                CwtHotelResultItemWrapper item = (CwtHotelResultItemWrapper)iterator.next();
                if (firstDisplayList.size() >= itemsForSort) {
                    break;
                }
                firstDisplayList.add(item);
            }
            // Items beyond the window are never compared, so price and distance order hold within
            // the shown prefix only; FEATURED keeps the stored order.
            if (!nameFiltered && (sortOrder == SortOrder.PRICE_HIGH_LOW || sortOrder == SortOrder.PRICE_LOW_HIGH)) {
                Collections.sort(firstDisplayList, createPriceComparator(sortOrder));
            }
            if (!nameFiltered && (sortOrder == SortOrder.DISTANCE)) {
                Collections.sort(firstDisplayList, createDistanceComparator());
            }
            result.addAll(firstDisplayList);
            if (firstDisplayList.size() < numberOfAllItems) {
                result.add(new CwtShowMoreWrapper(0));
            }
        }else{
            // skipSorting shows everything in stored order with no window and no show-more row.
            result.addAll(filteredItems);
        }
        return result;
    }

    /**
     * Sorts a copy of all items by score, highest first, and writes rank 0, 1, 2 and so on into
     * the shared wrappers, so every caller sees the new ranks.
     */
    private ArrayList getItemsSortedByScore() {
        Comparator comparator = new Comparator<CwtHotelResultItemWrapper>() {
            @Override
            public int compare(final CwtHotelResultItemWrapper lhs, final CwtHotelResultItemWrapper rhs) {
                return Double.compare(rhs.getScore(), lhs.getScore());
            }
        };
        ArrayList ret;
        synchronized (lock) {
            // The copy is sorted, so the stored order of items, which FEATURED relies on, is kept.
            ret = new ArrayList(items);
            Collections.sort(ret, comparator);
            int rank = 0;
            for (final CwtHotelResultItemWrapper item : (ArrayList<CwtHotelResultItemWrapper>) ret) {
                item.setScoreSortIndex(rank);
                rank = rank + 1;
            }
        }
        return ret;
    }

    /**
     * Builds one publishable result. Everything needed is copied under lock first, then
     * availability bookkeeping and filtering run without it. skipUiCommit makes each item commit
     * its display data at once; performFiltering passes false, which instead collects changes for
     * publishFilteredResult.
     */
    private FilteredResult buildFilteredResult(final boolean skipUiCommit) {
        FilterOptions options;
        SortOrder sortOrder;
        ArrayList displayList;
        ArrayList changedItems;
        HashMap availabilityResults;
        boolean filterChanged;
        boolean nameFiltered;
        // Held for the whole pass so a second pass waits rather than mixing its snapshot or cache
        // store with this one.
        synchronized (filterLock) {
            CwtDisplayDataWrapper displayData;
            ArrayList items;
            boolean doAvailabilityFilter = false;
            ResourceManager resourceManager = null;
            boolean trackingEnabled;
            GroupsStateState groupsState;
            int filterVersion;
            // Consistent snapshot: items, sort order, tracking flag, option and window copies and
            // the cache version all come from the same moment.
            synchronized (lock) {
                displayData = this.displayData;
                if (displayData == null) {
                    items = null;
                } else {
                    items = new ArrayList(this.items);
                    // The refresh request is consumed here, so only one pass looks up cached
                    // availability per request.
                    if (this.pendingAvailabilityRefresh && !skipUiCommit && this.resourceManager != null) {
                        this.pendingAvailabilityRefresh = false;
                        doAvailabilityFilter = true;
                        resourceManager = this.resourceManager;
                    }
                }
                sortOrder = this.sortOrder;
                trackingEnabled = this.trackingEnabled;
                options = filterOptions.copy();
                groupsState = this.groupsState.copy();
                // Compared before storing the cache; any invalidation after this point makes the
                // store be skipped.
                filterVersion = filteredItemsVersion.get();
            }
            // Only the first pass after a reset clears availabilityCache.
            if (resetPending.compareAndSet(true, false)) {
                availabilityCache = null;
            }
            if (displayData != null && items != null) {
                int i;
                CwtHotelResultItemWrapper item;
                String hotelId;
                changedItems = null;
                availabilityResults = null;
                for (i = 0; i < items.size(); i = i + 1) {
                    item = (CwtHotelResultItemWrapper) items.get(i);
                    // Commits straight away instead of deferring to publish, so no changed items
                    // are collected.
                    if (skipUiCommit) {
                        item.commitHotelAvailabilityResponseUiDisplayData();
                    } else {
                        CwtHotelAvailabilityResponseWrapper uiResponse = item.getHotelAvailabilityResponseUiData();
                        if (uiResponse != null) {
                            CwtHotelAvailabilityResponseWrapper filterResponse = item.getHotelAvailabilityResponseFilterData();
                            boolean added = false;
                            // items whose shown availability differs from the latest one are committed on publish
                            if (filterResponse != null && uiResponse != item.getHotelAvailabilityResponseUiDisplayData()) {
                                if (changedItems == null) {
                                    changedItems = new ArrayList<>();
                                }
                                changedItems.add(item);
                                added = true;
                            }
                            // Records the latest data as seen by filtering, so the next pass
                            // counts this item only if newer data arrives. The added flag keeps
                            // the item from being listed twice.
                            if (uiResponse != filterResponse) {
                                item.setHotelAvailabilityResponseFilterData(uiResponse);
                                if (!added) {
                                    if (changedItems == null) {
                                        changedItems = new ArrayList<>();
                                    }
                                    changedItems.add(item);
                                }
                            }
                        } else if (doAvailabilityFilter && resourceManager != null && item.hasNoHotelAvailability()) {
                            // Reached only when a refresh was requested and the item has no
                            // availability; a blank id gets no lookup.
                            hotelId = item.getHotelId();
                            if (!com.welderel.common.utils.StringUtils.isBlank(hotelId)) {
                                // getEntry fills this array; only its first flag, meaning an entry
                                // was found, is checked here.
                                boolean[] hasResponse = {false, false};
                                CwtHotelAvailabilityResponseWrapper response = (CwtHotelAvailabilityResponseWrapper) resourceManager.getEntry(hotelId, true, hasResponse);
                                if (hasResponse[0] && response != null) {
                                    if (availabilityResults == null) {
                                        availabilityResults = new HashMap<>(8);
                                    }
                                    availabilityResults.put(hotelId, response);
                                }
                            }
                        }
                    }
                }
                ArrayList ret;
                synchronized (lock) {
                    ret = filteredItems;
                }
                // A null cache means something changed since the last pass; otherwise the previous
                // filtered list is reused and the filters below are skipped.
                if (ret == null) {
                    // Keeps items whose truncated effective price lies within priceLow and
                    // priceHigh inclusive. Example: with 50 to 150, prices 150.9 and 50 are kept
                    // and 151 and 49.5 are dropped.
                    if (options.containsFilter(Filter.PRICE_RANGE)) {
                        // The variable first holds the item count so an empty list skips the loop;
                        // it then holds each item's price.
                        int minimumPrice = items.size();
                        Iterator iterator = items.iterator();
                        items = new ArrayList();
                        if (minimumPrice > 0) {
                            while (iterator.hasNext()) {
                                item = (CwtHotelResultItemWrapper) iterator.next();
                                minimumPrice = (int) getEffectivePrice(item);
                                if (options.priceLow <= minimumPrice && options.priceHigh >= minimumPrice) {
                                    items.add(item);
                                }
                            }
                        }
                    }
                    // A rating's floor must equal some selected rank's ordinal plus one, so 3.7
                    // matches THREE. With no ranks selected the inner loop ends at once and every
                    // item is removed.
                    if (options.containsFilter(Filter.STARS_RANK)) {
                        StarRank[] starRanksArray = options.getStarRanksArray();
                        // This loop and the ones below walk backwards so removing index i never
                        // shifts an index still to be visited.
                        for (i = items.size() - 1; i >= 0; i = i - 1) {
                            int starRank = (int) Math.floor(((CwtHotelResultItemWrapper) items.get(i)).getStarRating());
                            int length = starRanksArray.length;
                            int rankIndex = 0;
                            while (true) {
                                if (rankIndex >= length) {
                                    items.remove(i);
                                    break;
                                } else if (starRank == starRanksArray[rankIndex].ordinal() + 1) {
                                    break;
                                } else {
                                    rankIndex = rankIndex + 1;
                                }
                            }
                        }
                    }
                    // This and the preferred filter keep only items whose flag is true.
                    if (options.containsFilter(Filter.ELECTRIC_VEHICLE_CHARGE)) {
                        for (i = items.size() - 1; i >= 0; i = i - 1) {
                            if (!((CwtHotelResultItemWrapper) items.get(i)).isElectricVehicleCharging()) {
                                items.remove(i);
                            }
                        }
                    }
                    if (options.containsFilter(Filter.PREFERRED)) {
                        for (i = items.size() - 1; i >= 0; i = i - 1) {
                            if (!((CwtHotelResultItemWrapper) items.get(i)).getCompanyPreferred()) {
                                items.remove(i);
                            }
                        }
                    }
                    // Keeps items with successful availability that are not sold out, and items
                    // with status 0 or 1; every other item is removed.
                    if (options.containsFilter(Filter.AVAILABLE)) {
                        for (i = items.size() - 1; i >= 0; i = i - 1) {
                            item = (CwtHotelResultItemWrapper) items.get(i);
                            if (item.isAvailabilityStatusSuccess() && !item.isSoldOut()) {

                            } else if (item.getAvailabilityStatus() == 0) {

                            } else if (item.getAvailabilityStatus() == 1) {

                            } else {
                                items.remove(i);
                            }
                        }
                    }
                    if (options.containsFilter(Filter.ACCESSIBLE)) {
                    }
                    // Removes items whose first rate has no cap rate set or exceeds it. Items
                    // without successful availability or without rate data skip the check and stay
                    // in the list.
                    if (options.containsFilter(Filter.IN_POLICY)) {
                        for (i = items.size() - 1; i >= 0; i = i - 1) {
                            item = (CwtHotelResultItemWrapper) items.get(i);
                            if (item.isAvailabilityStatusSuccess() && item.getHotelAvailabilityResponseUiData() != null &&
                                    item.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse() != null &&
                                    item.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates() != null &&
                                    item.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0) != null) {
                                boolean isCapRateSet = (item.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0)).isCapRateSet();
                                boolean isExceededCapRate = (item.getHotelAvailabilityResponseUiData().getHotelAvailabilityResponse().getHotelRates().get(0)).isExceededCapRate();
                                if (isCapRateSet && !isExceededCapRate) {

                                } else {
                                    items.remove(i);
                                    continue;
                                }
                            }
                        }
                    }
                    // Keeps items whose HotelUtils.distanceToLandmark result is at most 3.00.
                    // Without a landmark the filter removes nothing.
                    if (options.containsFilter(Filter.LOCATION)) {
                        Landmark landmark = options.getLandmark();
                        if (landmark != null) {
                            for (i = items.size() - 1; i >= 0; i = i - 1) {
                                if (HotelUtils.distanceToLandmark((CwtHotelResultItemWrapper) items.get(i), landmark) <= 3.00D) {

                                } else {
                                    items.remove(i);
                                }
                            }
                        }
                    }
                    // Case-insensitive substring match; an item with no name is always removed.
                    // Both sides use the default-locale toLowerCase.
                    if (options.containsFilter(Filter.NAME)) {
                        String name = options.getName();
                        if (hasText(name)) {
                            name = name.toLowerCase();
                            for (i = items.size() - 1; i >= 0; i = i - 1) {
                                String hotelName = ((CwtHotelResultItemWrapper) items.get(i)).getName();
                                if (hotelName == null ? true : !hotelName.toLowerCase().contains(name)) {
                                    items.remove(i);
                                }
                            }
                        }
                    }
                    // The copy is what this pass uses whether or not it gets stored as the cache.
                    ret = new ArrayList(items);
                    synchronized (lock) {
                        // A change since the snapshot leaves the cache empty for the next pass.
                        if (filteredItemsVersion.get() == filterVersion) {
                            filteredItems = ret;
                        }
                    }
                }
                // nameFiltered comes from the options copy, so it matches the criteria this pass
                // used.
                nameFiltered = options.containsFilter(Filter.NAME);
                // A separate copy goes into buildDisplayList so the cached list never becomes the
                // published one.
                ArrayList displaySource = new ArrayList<>(ret);
                // Set only while tracking is on and a name filter is active; publishFilteredResult
                // then skips availability requests.
                filterChanged = trackingEnabled && nameFiltered;
                displayList = buildDisplayList(displayData, groupsState, nameFiltered, sortOrder, displaySource);
            } else {
                // Without display data there is nothing to window, so an empty list is published.
                displayList = new ArrayList();
                changedItems = null;
                availabilityResults = null;
                filterChanged = false;
                nameFiltered = false;
            }
        }
        return new FilteredResult(displayList, filterChanged, nameFiltered, sortOrder, options, changedItems, availabilityResults);
    }

    /**
     * Runs on the publishing thread and overwrites the single filteredResult in place. It then
     * commits display data for changed items, delivers availability found in the cache, and,
     * unless filterChanged is set, requests availability for each hotel row.
     */
    private void publishFilteredResult(final FilteredResult result) {
        ArrayList<ListItem> updatedItems = result.items;
        if (updatedItems != null) {
            // A null list keeps the previously published rows.
            filteredResult.items = updatedItems;
        }
        boolean reorderItems = result.filterChanged;
        filteredResult.filterChanged = reorderItems;
        filteredResult.nameFiltered = result.nameFiltered;
        if (result.sortOrder != null) {
            filteredResult.sortOrder = result.sortOrder;
        }
        // Copied into the existing options object, so a caller holding filteredResult.options sees
        // the new values.
        filteredResult.options.copy(result.options);
        ArrayList<CwtHotelResultItemWrapper> itemsNeedingUiCommit = result.changedItems;
        HashMap availabilityResults = result.pendingAvailability;
        int i;
        CwtHotelResultItemWrapper item;
        // Display data is committed only here, on the publishing thread, so the screen and the
        // filtered list change together.
        if (itemsNeedingUiCommit != null) {
            int size = itemsNeedingUiCommit.size();
            for (i = 0; i < size; i = i + 1) {
                item = itemsNeedingUiCommit.get(i);
                item.commitHotelAvailabilityResponseUiDisplayData();
            }
        }
        // Each cached entry is delivered as a forced update with request origin 2, going through
        // the same path as live answers.
        if (availabilityResults != null) {
            for (Iterator iterator = availabilityResults.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CwtHotelAvailabilityResponseWrapper availability = (CwtHotelAvailabilityResponseWrapper) entry.getValue();
                notifyAvailability((String) entry.getKey(), availability, true, 2);
            }
        }
        // Only rows in the new display list are requested, so items beyond the window get no
        // availability request.
        if (!reorderItems && updatedItems != null) {
            for (ListItem p : updatedItems) {
                if (p instanceof CwtHotelResultItemWrapper) {
                    final CwtHotelResultItemWrapper hotel = (CwtHotelResultItemWrapper) p;
                    if (!skipSorting) {
                        requestAvailability(hotel);
                    }
                }
            }
        }
    }

    /**
     * Requests availability only for items with neither UI nor filter data. A status of 0 is moved
     * to 1 before the request, and it moves even without a resource manager.
     */
    private void requestAvailability(final CwtHotelResultItemWrapper item) {
        if (!item.hasHotelAvailabilityUiAndFilterData()) {
            if (item.getAvailabilityStatus() == 0) {
                item.setmAvailabilityStatus(1);

            }
            if (resourceManager != null) {
                resourceManager.requestData(availabilityUpdater, item.getHotelId(), item, false);
            }
        }
    }

    private void notifyResultsChanged() {
        resultNotifier.notifyProviderChanged(this);
    }

    /**
     * Works over the cached filtered list, not the windowed one, reading the count of each item's
     * first review. Example: counts 10, 0 and 5 over three items give 2 properties with reviews
     * and an average of 15 / 3 = 5; integer division truncates.
     */
    public HashMap getReviewStatistics(final int unitsCount) {
        HashMap<String, Integer> ret = new HashMap<>();
        ArrayList<Review> reviews;
        int reviewsSum = 0;
        int amountOfReviews = 0;
        int avgReviewNumber = 0;
        for (int i = 0; i < filteredItems.size(); i = i + 1) {
            reviews = (((CwtHotelResultItemWrapper) filteredItems.get(i)).getResult()).getReviews();
            if (reviews != null && reviews.size() > 0) {
                int currentReviewCount = (reviews.get(0)).getReviewCount();
                reviewsSum = reviewsSum + currentReviewCount;
                if (currentReviewCount > 0) {
                    amountOfReviews = amountOfReviews + 1;
                }
            }
        }
        // The average divides by every filtered item, including those with no reviews; an empty
        // list leaves it at zero.
        if (filteredItems.size() > 0) {
            avgReviewNumber = reviewsSum / filteredItems.size();
        }
        ret.put("Amount of Properties with Reviews", amountOfReviews);
        ret.put("Average of Reviews per Property", avgReviewNumber);
        return ret;
    }

    /**
     * FEATURED leaves the stored order; the price orders and DISTANCE sort only the shown window.
     */
    public enum SortOrder {
        FEATURED,
        PRICE_LOW_HIGH,
        PRICE_HIGH_LOW,
        DISTANCE
    }

    /**
     * Carries one pass's output from the worker thread to publishFilteredResult. items is the
     * display list, possibly ending in a show-more row; changedItems and pendingAvailability are
     * acted on during publishing, and both may be null.
     */
    static final class FilteredResult {
        final FilterOptions options;
        final ArrayList changedItems;
        final HashMap pendingAvailability;
        ArrayList items;
        boolean filterChanged;
        boolean nameFiltered;
        SortOrder sortOrder;

        public FilteredResult() {
            this(null, false, false, SortOrder.FEATURED, null, null, null);
        }

        /**
         * Null display list and options become empty ones, so readers of items and options never
         * see null.
         */
        public FilteredResult(final ArrayList displayResult, final boolean filterChanged, final boolean nameFiltered, final SortOrder sortOrder, final FilterOptions options, final ArrayList changedItems, final HashMap pendingAvailability) {
            this.items = displayResult == null ? new ArrayList() : displayResult;
            this.filterChanged = filterChanged;
            this.nameFiltered = nameFiltered;
            this.sortOrder = sortOrder;
            this.options = options == null ? new FilterOptions() : options;
            this.changedItems = changedItems;
            this.pendingAvailability = pendingAvailability;
        }
    }

    public interface SoldOutListener {
        void onSoldOut();
    }

    public interface ProviderListener {
        void onProviderChanged(HotelSearchCwtProvider provider);
    }

    /**
     * Filtering reads only whether an entry is in FilterOptions.filters; the matching boolean
     * fields do not switch a filter on or off.
     */
    public enum Filter {
        PRICE_RANGE,
        STARS_RANK,
        LOCATION,
        NAME,
        ELECTRIC_VEHICLE_CHARGE,
        PREFERRED,
        IN_POLICY,
        ACCESSIBLE,
        AVAILABLE
    }

    /**
     * A rank's ordinal plus one is the star count it matches, so ONE matches 1 and FIVE matches 5.
     */
    public enum StarRank {
        ONE,
        TWO,
        THREE,
        FOUR,
        FIVE
    }

    /**
     * Mutable filter criteria that copy deeply, compare by value and persist through externalize
     * and internalize. The provider keeps one live instance and hands copies to passes and
     * callers.
     */
    public static final class FilterOptions implements KeepPersistable, Cloneable {
        /**
         * Loaded per instance, transient, and skipped by copyInto, equals and persistence.
         */
        private final transient HashMap<String, String> mCurrencySignLookup = CurrencyUtils.getCurrencySymbols();
        private final HashSet<StarRank> starRanks = new HashSet<>();
        private final HashSet<Filter> filters = new HashSet<>();
        private int priceLow;
        private int priceHigh;
        private int minimumPrice;
        private int maximumPrice;
        private Landmark landmark;
        private String name;
        private boolean electricVehicleCharging;
        private boolean available;
        private boolean accessibleRooms;
        private boolean preferred;
        private boolean inPolicy;

        /**
         * Same as clone: a fresh instance filled by copyInto.
         */
        public FilterOptions copy() {
            return this.copyInto(new FilterOptions());
        }

        @Override
        public FilterOptions clone() {
            return copyInto(new FilterOptions());
        }

        public boolean addFilter(final Filter filter) {
            return filters.add(filter);
        }

        public boolean addStarRank(final StarRank rank) {
            return starRanks.add(rank);
        }

        public boolean containsFilter(final Filter filter) {
            return filters.contains(filter);
        }

        public boolean containsStarRank(final StarRank rank) {
            return starRanks.contains(rank);
        }

        /**
         * Copies everything except the currency lookup into dst, clearing dst's sets first and
         * cloning the landmark, so later edits to either object do not reach the other. Copying
         * onto itself does nothing.
         */
        public FilterOptions copyInto(final FilterOptions dst) {
            if (dst != this) {
                dst.priceLow = priceLow;
                dst.priceHigh = priceHigh;
                dst.minimumPrice = minimumPrice;
                dst.maximumPrice = maximumPrice;
                dst.starRanks.clear();
                dst.starRanks.addAll(starRanks);
                dst.landmark = landmark == null ? null : landmark.clone();
                dst.filters.clear();
                dst.filters.addAll(filters);
                dst.name = name;
                dst.electricVehicleCharging = electricVehicleCharging;
                dst.accessibleRooms = accessibleRooms;
                dst.preferred = preferred;
                dst.inPolicy = inPolicy;
                dst.available = available;
            }
            return dst;
        }

        /**
         * Null resets this instance instead of copying.
         */
        public void copy(final FilterOptions src) {
            if (src == null) {
                reset();
            } else {
                src.copyInto(this);
            }
        }

        @Keep
        public FilterOptions() {
        }

        /**
         * Value equality over the filter set, landmark via isSameAs, name, the four prices, star
         * ranks and the boolean flags. The currency lookup is not compared.
         */
        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class check, so an object of any other class is never equal.
            if (FilterOptions.class != obj.getClass()) {
                return false;
            }
            FilterOptions other = (FilterOptions) obj;
            if (filters == null) {
                if (other.filters != null) {
                    return false;
                }
            } else if (!filters.equals(other.filters)) {
                return false;
            }
            if (landmark == null) {
                if (other.landmark != null) {
                    return false;
                }
            } else if (!landmark.isSameAs(other.landmark)) {
                return false;
            }
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            if (priceHigh != other.priceHigh) {
                return false;
            }
            if (priceLow != other.priceLow) {
                return false;
            }
            if (minimumPrice != other.minimumPrice) {
                return false;
            }
            if (maximumPrice != other.maximumPrice) {
                return false;
            }
            if (starRanks == null) {
                if (other.starRanks != null) {
                    return false;
                }
            } else {
                if (!starRanks.equals(other.starRanks)) {
                    return false;
                }
                if (electricVehicleCharging != other.electricVehicleCharging) {
                    return false;
                }
                if (preferred != other.preferred) {
                    return false;
                }
                if (available != other.available) {
                    return false;
                }
                if (inPolicy != other.inPolicy) {
                    return false;
                }
                if (accessibleRooms != other.accessibleRooms) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Writes prices, star ranks, landmark, filter set, name and flags; internalize reads them
         * in the same order, so both must change together.
         */
        @Override
        public void externalize(final DataOutput out) throws IOException {
            out.writeInt(priceLow);
            out.writeInt(priceHigh);
            out.writeInt(minimumPrice);
            out.writeInt(maximumPrice);
            DataStreams.writeEnumCollection(out, starRanks);
            DataStreams.writeExternalizable(out, landmark);
            DataStreams.writeEnumCollection(out, filters);
            DataStreams.writeNullableString(out, name);
            out.writeBoolean(electricVehicleCharging);
            out.writeBoolean(available);
            out.writeBoolean(accessibleRooms);
            out.writeBoolean(inPolicy);
            out.writeBoolean(preferred);
        }

        public HashMap<String, String> getCurrencySignLookup() {
            return mCurrencySignLookup;
        }

        public boolean getElectricVehicleCharging() {
            return electricVehicleCharging;
        }

        public Landmark getLandmark() {
            return landmark;
        }

        public int getMaximumPrice() {
            return maximumPrice;
        }

        public int getMinimumPrice() {
            return minimumPrice;
        }

        public String getName() {
            return name;
        }

        public int getPriceHigh() {
            return priceHigh;
        }

        public int getPriceLow() {
            return priceLow;
        }

        public HashSet<StarRank> getStarRanks() {
            return this.starRanks;
        }

        /**
         * A HashSet gives no fixed order, so the array order may vary between calls.
         */
        public StarRank[] getStarRanksArray() {
            return starRanks.toArray(new StarRank[starRanks.size()]);
        }

        @Override
        public int hashCode() {
            int ret = ((filters == null ? 0 : filters.hashCode()) + 31) * 31;
            ret = ret + (landmark == null ? 0 : landmark.hashCode());
            ret = ret * 31;
            ret = ret + (name == null ? 0 : name.hashCode());
            ret = ((((((((ret * 31 + priceHigh) * 31 + priceLow) * 31) + minimumPrice) * 31) + maximumPrice) * 31) + (starRanks == null ? 0 : starRanks.hashCode())) * 31;
            if (electricVehicleCharging) {
                return ret + 2;
            }
            return ret + 1;
        }

        /**
         * Reads the fields in exactly the order externalize wrote them.
         */
        @Override
        public void internalize(final DataInput in) throws IOException {
            priceLow = in.readInt();
            priceHigh = in.readInt();
            minimumPrice = in.readInt();
            maximumPrice = in.readInt();
            DataStreams.readEnumCollection(in, StarRank.class, starRanks);
            landmark = (Landmark) DataStreams.readNullableInstance(Landmark.class, in);
            DataStreams.readEnumCollection(in, Filter.class, filters);
            name = DataStreams.readNullableString(in);
            electricVehicleCharging = in.readBoolean();
            available = in.readBoolean();
            accessibleRooms = in.readBoolean();
            inPolicy = in.readBoolean();
            preferred = in.readBoolean();
        }

        public boolean isAccessibleRooms() {
            return accessibleRooms;
        }

        public boolean isAvailable() {
            return available;
        }

        /**
         * Reports whether newFilterOptions selects different results. Prices count only while
         * PRICE_RANGE is active, a null name equals an empty one, and landmark and minimum and
         * maximum price are not compared. Example: no PRICE_RANGE and low prices 10 and 20 return
         * false.
         */
        public boolean isFilterChanged(final FilterOptions newFilterOptions) {
            if (!newFilterOptions.filters.equals(filters)) {
                return true;
            } else if (!newFilterOptions.starRanks.equals(starRanks)) {
                return true;
            } else if (filters.contains(Filter.PRICE_RANGE) && (priceHigh != newFilterOptions.priceHigh || priceLow != newFilterOptions.priceLow)) {
                // Shows that price bounds left over from an inactive range do not count as a
                // change.
                return true;
            } else if (!com.welderel.common.utils.StringUtils.nullToEmpty(name).equals(com.welderel.common.utils.StringUtils.nullToEmpty(newFilterOptions.name))) {
                return true;
            } else if (newFilterOptions.electricVehicleCharging != electricVehicleCharging) {
                return true;
            } else if (newFilterOptions.available != available) {
                return true;
            } else if (newFilterOptions.inPolicy != inPolicy) {
                return true;
            } else if (newFilterOptions.accessibleRooms != accessibleRooms) {
                return true;
            } else if (newFilterOptions.preferred != preferred) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isInPolicy() {
            return inPolicy;
        }

        public boolean isPreferred() {
            return preferred;
        }

        public boolean removeFilter(final Filter filter) {
            return filters.remove(filter);
        }

        public boolean removeStarRank(final StarRank rank) {
            return starRanks.remove(rank);
        }

        /**
         * Clears prices, ranks, landmark, filter set, name and the charging flag. With the filter
         * set empty, no filter step in buildFilteredResult applies.
         */
        public void reset() {
            priceLow = 0;
            priceHigh = 0;
            minimumPrice = 0;
            maximumPrice = 0;
            starRanks.clear();
            landmark = null;
            filters.clear();
            name = null;
            electricVehicleCharging = false;
        }

        public void setAccessibleRooms(final boolean accessibleRooms) {
            this.accessibleRooms = accessibleRooms;
        }

        public void setAvailable(final boolean available) {
            this.available = available;
        }

        public void setElectricVehicleCharging(final boolean electricVehicleCharging) {
            this.electricVehicleCharging = electricVehicleCharging;
        }

        public void setInPolicy(final boolean inCapLimit) {
            this.inPolicy = inCapLimit;
        }

        public void setLandmark(final Landmark landmark) {
            this.landmark = landmark;
        }

        public void setMaximumPrice(final int maximumPrice) {
            this.maximumPrice = maximumPrice;
        }

        public void setMinimumPrice(final int minimumPrice) {
            this.minimumPrice = minimumPrice;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setPreferred(final boolean preferred) {
            this.preferred = preferred;
        }

        public void setPriceHigh(final int priceHigh) {
            this.priceHigh = priceHigh;
        }

        public void setPriceLow(final int priceLow) {
            this.priceLow = priceLow;
        }

    }

    /**
     * Receives single-item availability changes; filterChanged is true when the published options
     * depend on availability.
     */
    public interface ItemVisibilityListener {
        void onItemVisibilityChanged(HotelSearchCwtProvider provider, CwtHotelResultItemWrapper changed, boolean filterChanged);
    }

    public interface ChangeListener {
        void onItemsChanged();
    }

    /**
     * Per-group display count, persisted and copied with GroupsStateState. Negative or zero values
     * never lower the count below zero.
     */
    static final class GroupState implements KeepPersistable, Cloneable {
        private String mGroupId;
        private int mCurrentItemsDisplayed;

        @Keep
        public GroupState() {
        }

        /**
         * Non-positive values are ignored, so the count only grows here.
         */
        public void addCurrentItemsDisplayed(final int value) {
            if (value > 0) {
                mCurrentItemsDisplayed = mCurrentItemsDisplayed + value;
            }
        }

        public GroupState copy() {
            return copyInto(new GroupState());
        }

        /**
         * Overwrites both fields of dst and returns it, so copy and clone give independent
         * instances.
         */
        public GroupState copyInto(final GroupState dst) {
            dst.mGroupId = mGroupId;
            dst.mCurrentItemsDisplayed = mCurrentItemsDisplayed;
            return dst;
        }

        @Override
        public GroupState clone() {
            return copy();
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            DataStreams.writeNullableString(out, mGroupId);
            out.writeInt(mCurrentItemsDisplayed);
        }

        public int getCurrentItemsDisplayed() {
            return mCurrentItemsDisplayed;
        }

        public String getGroupId() {
            return mGroupId;
        }


        @Override
        public void internalize(DataInput in) throws IOException {
            mGroupId = DataStreams.readNullableString(in);
            mCurrentItemsDisplayed = in.readInt();
        }

        public void setCurrentItemsDisplayed(final int itemsDisplayed) {
            mCurrentItemsDisplayed = itemsDisplayed <= 0 ? 0 : itemsDisplayed;
        }

        public void setGroupId(final String groupId) {
            mGroupId = groupId;
        }
    }

    /**
     * Show-more window state: the number of items to show, optional per-group states, an optional
     * item list and an init flag. Copies deep-clone group states and copy the list, and
     * persistence writes the map through the MapReader and MapWriter callbacks below.
     */
    static final class GroupsStateState implements KeepPersistable, Cloneable,
            DataStreams.MapReader, DataStreams.MapWriter {

        private HashMap<String, GroupState> mStates;
        private int mNumberOfCurrentItemsInSort;
        private ArrayList<CwtHotelResultItemWrapper> mOptionalCurrentItemsInSort;

        private boolean isInInitState = true;

        @Keep
        public GroupsStateState() {
        }

        /**
         * A null state or one without a group id is ignored; the map is created on first use.
         */
        public void add(final GroupState state) {
            String groupId = state == null ? null : state.getGroupId();
            if (groupId != null) {
                HashMap<String, GroupState> states = mStates;
                if (states == null) {
                    states = new HashMap<>();
                    mStates = states;
                }
                states.put(groupId, state);
            }
        }

        /**
         * Non-positive steps are ignored, so the window never shrinks here.
         */
        public void addToNumberOfCurrentItemsInSort(int val) {
            if (val > 0) {
                mNumberOfCurrentItemsInSort += val;
            }
        }

        public GroupsStateState copy() {
            return copyInto(new GroupsStateState());
        }

        public GroupsStateState copyInto(final GroupsStateState dst) {
            dst.mNumberOfCurrentItemsInSort = mNumberOfCurrentItemsInSort;
            dst.setInInitState(isInInitState);
            HashMap<String, GroupState> states = this.mStates;
            if (states == null) {
                dst.mStates = null;
            } else {
                // Each GroupState is cloned and null entries are dropped, so the copy shares no
                // mutable state with this one.
                HashMap<String, GroupState> clonedStates = new HashMap<>();
                GroupState state;
                String groupId;
                for (Map.Entry<String, GroupState> entry : states.entrySet()) {
                    groupId = entry.getKey();
                    state = entry.getValue();
                    if (state != null) {
                        clonedStates.put(groupId, state.clone());
                    }
                }
                dst.mStates = clonedStates;
            }
            ArrayList list = this.mOptionalCurrentItemsInSort;
            if (list == null) {
                dst.mOptionalCurrentItemsInSort = null;
            } else {
                // A new list with the same wrapper objects; the wrappers themselves are shared.
                dst.mOptionalCurrentItemsInSort = new ArrayList<>(list);
            }
            return dst;
        }


        @Override
        public GroupsStateState clone() {
            return copy();
        }

        /**
         * Field order here must match internalize.
         */
        @Override
        public void externalize(final DataOutput out) throws IOException {
            out.writeBoolean(isInInitState);
            out.writeInt(mNumberOfCurrentItemsInSort);
            DataStreams.writePersistableMap(this, out, mStates);
            DataStreams.writeList(out, mOptionalCurrentItemsInSort);
        }

        public GroupState get(String groupId) {
            HashMap<String, GroupState> map = mStates;
            if (map == null) {
                return null;
            } else {
                return map.get(groupId);
            }
        }

        public int getNumberOfCurrentItemsInSort() {
            return mNumberOfCurrentItemsInSort;
        }

        public ArrayList<CwtHotelResultItemWrapper> getOptionalCurrentItemsInSort() {
            return mOptionalCurrentItemsInSort;
        }


        @Override
        public void internalize(final DataInput in) throws IOException {
            isInInitState = in.readBoolean();
            mNumberOfCurrentItemsInSort = in.readInt();
            mStates = (HashMap<String, GroupState>) DataStreams.readMap(this, in);
            mOptionalCurrentItemsInSort = (ArrayList<CwtHotelResultItemWrapper>) DataStreams.readArrayList(CwtHotelResultItemWrapper.class, in, 0);
        }

        public boolean isInInitState() {
            return isInInitState;
        }

        /**
         * Back to the initial empty window of zero items; resetGroupState then sets the
         * first-display count.
         */
        public void reset() {
            isInInitState = true;
            mNumberOfCurrentItemsInSort = 0;
            mStates = null;
            mOptionalCurrentItemsInSort = null;
        }

        public void setInInitState(final boolean val) {
            isInInitState = val;
        }

        /**
         * Negative values become zero.
         */
        public void setNumberOfCurrentItemsInSort(int val) {
            mNumberOfCurrentItemsInSort = val <= 0 ? 0 : val;
        }

        public void setOptionalCurrentItemsInSort(final ArrayList<CwtHotelResultItemWrapper> filteredItems) {
            mOptionalCurrentItemsInSort = filteredItems;
        }

        /**
         * Callbacks for the map helpers: keys are UTF strings, and values are GroupState objects
         * read and written through their own persistence methods.
         */
        @Override
        public HashMap<String, GroupState> createPersistableMap() {
            return new HashMap<>();
        }

        @Override
        public GroupState createPersistableValue(DataInput in)
                throws IOException {
            GroupState state = new GroupState();
            state.internalize(in);
            return state;
        }

        @Override
        public String createPersistableKey(DataInput in)
                throws IOException {
            return in.readUTF();
        }

        @Override
        public void writePersistableValue(final DataOutput out,
                                          final Object value) throws IOException {
            ((GroupState) value).externalize(out);
        }

        @Override
        public void writePersistableKey(final DataOutput out,
                                        final Object key) throws IOException {
            out.writeUTF((String) key);
        }

    }

    /**
     * Receives availability answers and, as a Runnable, performs delayed refreshes. The pending
     * flag groups answers: the first relevant one drops the cache and schedules a refresh, later
     * ones only update items until performFiltering clears the flag at the start of the next pass.
     */
    final class AvailabilityUpdater implements ResultCallback, Runnable {
        /**
         * Set when a refresh is scheduled, cleared by cancelPending and by each filtering pass.
         */
        private final AtomicBoolean pending = new AtomicBoolean(false);

        // falls back to refreshing right away when the delayed post is not possible
        private void scheduleRefresh() {
            // Waits 50 milliseconds, so answers arriving close together lead to a single pass.
            if (handler == null || !handler.postDelayed(this, 50L)) {
                refreshItems(false);
            }
        }

        // filters depending on availability data must be re-applied when availability arrives
        private boolean dependsOnAvailability(final SortOrder order, final FilterOptions options) {
            return options.filters.contains(Filter.IN_POLICY) || options.filters.contains(Filter.AVAILABLE);
        }

        public void clearPending() {
            pending.set(false);
        }

        /**
         * Always accepting answers; the resource manager gets no signal to stop delivering.
         */
        @Override
        public boolean isActive() {
            return true;
        }

        /**
         * The key must be a hotel id string and data an availability wrapper or null.
         */
        @Override
        public void deliver(final Object key, final Object data, final boolean fromFilter, final int requestOrigin) {
            onAvailabilityUpdated((String) key, (CwtHotelAvailabilityResponseWrapper) data, fromFilter, requestOrigin);
        }

        /**
         * Stores one availability answer on its item and notifies listeners. Unknown ids, and
         * items whose id does not equal the key, are ignored.
         */
        void handleAvailability(final String key, CwtHotelAvailabilityResponseWrapper data, final boolean fromFilter,
                                final int requestOrigin) {
            // With stubs enabled and the booking mock not disabled, the answer's response is
            // replaced by stub data, creating a wrapper when none came.
            if (StubHelper.isEnabled() && !MockFlags.isHotelBookingMockDisabled()) {
                final HotelAvailabilityResponse localizedData = (HotelAvailabilityResponse) StubHelper.load(HotelAvailabilityResponse.class);
                if (data == null) {
                    data = new CwtHotelAvailabilityResponseWrapper();
                }
                data.setHotelAvailabilityResponse(localizedData);
            }
            if (key != null) {
                CwtHotelResultItemWrapper item;
                boolean needsRefilter;
                // Lookup and the refilter decision use the live options under lock; a busy
                // provider never schedules a refilter.
                synchronized (lock) {
                    item = (CwtHotelResultItemWrapper) itemsByHotelId.get(key);
                    needsRefilter = !busy && item != null &&
                            dependsOnAvailability(sortOrder, filterOptions);
                }
                if (item != null && key.equals(item.getHotelId())) {
                    // A missing answer for an item that has no availability becomes a failed
                    // wrapper, so the item leaves the waiting state.
                    if (data == null && item.hasNoHotelAvailability()) {
                        data = new CwtHotelAvailabilityResponseWrapper();
                        data.setFailedIfHasNoAvailability();
                    }
                    // An answer already committed to the item is ignored entirely, including the
                    // listeners.
                    if (data != null && !item.isHotelAvailabilityCommitted(data)) {
                        if (soldOutListener != null && item.isSoldOut()) {
                            soldOutListener.onSoldOut();
                        }
                        if (AppLog.isDebugEnabled()) {
                            AppLog.debug(TAG, "doSetDataToWhileOnUiThread data: " + data.getHotelAvailabilityResponse());
                        }
                        // Checked before the new data is stored, so it says whether this exact
                        // data was already the UI data.
                        boolean uiDataCommitted = item.isHotelAvailabilityUiDatasCommitted(data);
                        item.setHotelAvailabilityResponseUiData(data);
                        // Uses the published options, which decide what is on screen now, rather
                        // than the live ones.
                        boolean availabilityFiltered = dependsOnAvailability(filteredResult.sortOrder, filteredResult.options);
                        // Without availability filters the screen can show new data at once;
                        // otherwise it waits for publishFilteredResult to commit it together with
                        // the refiltered list.
                        if (!availabilityFiltered) {
                            item.setHotelAvailabilityResponseUiDisplayData(data);
                        }
                        if (!uiDataCommitted || availabilityFiltered) {
                            groupNotifier.notifyItemChanged(item, availabilityFiltered);
                        }
                        // The version bump makes a pass already running skip storing its cache, so
                        // the scheduled pass filters with this answer.
                        if (needsRefilter && pending.compareAndSet(false, true)) {
                            filteredItemsVersion.incrementAndGet();
                            filteredItems = null;
                            scheduleRefresh();
                        }
                        if (changeListener != null) {
                            changeListener.onItemsChanged();
                        }
                    }
                }
            }
        }

        /**
         * Removes a posted run and clears the flag so no refresh starts for items that resetItems
         * is about to clear.
         */
        void cancelPending() {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            pending.set(false);
        }

        public boolean isPending() {
            return pending.get();
        }

        public void onAvailabilityChanged(final String key, final CwtHotelAvailabilityResponseWrapper data, final boolean fromFilter,
                                          final int requestOrigin) {
            handleAvailability(key, data, fromFilter, requestOrigin);
        }

        public void onAvailabilityUpdated(final String key, final CwtHotelAvailabilityResponseWrapper data, final boolean fromFilter,
                                          final int requestOrigin) {
            handleAvailability(key, data, fromFilter, requestOrigin);
        }

        /**
         * Does nothing when a pass started after scheduling, since that pass cleared the flag and
         * already sees the new data.
         */
        @Override
        public void run() {
            if (isPending()) {
                refreshItems(false);
            }
        }
    }

    /**
     * Sends item changes to ItemVisibilityListeners as type 1 when the filter depends on
     * availability and type 0 otherwise; other types are ignored.
     */
    final class GroupNotifier extends ObserverRegistry {
        @Override
        protected void dispatchObserver(final Object observer, final Object item, final int type) {
            notifyItem((ItemVisibilityListener) observer, (CwtHotelResultItemWrapper) item, type);
        }

        void notifyItemChanged(final CwtHotelResultItemWrapper item, final boolean filterChanged) {
            super.notifyObservers(item, filterChanged ? 1 : 0);
        }

        protected void notifyItem(final ItemVisibilityListener listener, final CwtHotelResultItemWrapper item,
                                  final int type) {
            if (type == 0 || type == 1) {
                listener.onItemVisibilityChanged(HotelSearchCwtProvider.this, item, type == 1);
            }
        }
    }

    /**
     * Tells ProviderListeners that a result was published; only type 0 is dispatched.
     */
    static final class ProviderNotifier extends ObserverRegistry {
        @Override
        protected void dispatchObserver(final Object observer, final Object provider, final int type) {
            notifyProvider((ProviderListener) observer, (HotelSearchCwtProvider) provider, type);
        }

        void notifyProviderChanged(final HotelSearchCwtProvider provider) {
            super.notifyObservers(provider, 0);
        }

        protected void notifyProvider(final ProviderListener listener, final HotelSearchCwtProvider provider,
                                      final int type) {
            if (type == 0) {
                listener.onProviderChanged(provider);
            }
        }
    }
}
