/*
 * Keeps flight-booking preferences in one process-wide instance. It persists up to ten recent
 * searches, newest first and without repeats, and stores and reads a home-airports list. It also
 * answers feature checks: plain boolean and key-presence checks read the underlying preferences
 * directly, while isSupported reads a TimeAwareFlagStore that cacheCityId and markShown fill with
 * 30-day windows. Lists go through the inherited getList and putObject, with a Gson TypeToken
 * supplying the element type.
 */
package flight.dorrovik;

import dorrovik.pojo.DorroVikLastSearch;
import dorrovik.pojo.AirportPlaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.utils.common.app.PreferencesStore;
import com.utils.common.utils.date.DateUtils;
import com.welderel.config.TimeAwareFlagStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DorroVikPrefs extends PreferencesStore implements BookingFlags {

    /**
     * Wraps the same preferences this store uses, for flags that carry a time window; it is built
     * once, in the constructor.
     */
    private final TimeAwareFlagStore prefs;

    private static final String KEY_HOME_LOCATION_AIRPORTS_LIST = "KEY_HOME_LOCATION_AIRPORTS_LIST";

    private static final String KEY_LAST_SEARCHED_AIR_BOOKING_3 = "KEY_LAST_SEARCHED_AIR_BOOKING_3";
    private static final String KEY_HOME_CITY_ID = "HOME_CITY_ID";

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DorroVikPrefs instance;

    private DorroVikPrefs(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever context the
        // caller passed.
        super(context.getApplicationContext());
        prefs = new TimeAwareFlagStore(getPrefs());
    }

    public static DorroVikPrefs getInstance(Context context) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances; once one exists, later context arguments are ignored.
        if (instance == null) {
            synchronized (DorroVikPrefs.class) {
                if (instance == null) {
                    instance = new DorroVikPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes only the first entry that isSameHistoryItem matches, and the break also avoids
     * stepping past the element that shifts into the removed index.
     */
    private void removeSameSearch(List<DorroVikLastSearch> searchList, DorroVikLastSearch search) {
        for (int pos = 0; pos < searchList.size(); pos++) {
            DorroVikLastSearch item = searchList.get(pos);
            if (item.isSameHistoryItem(search)) {
                searchList.remove(pos);
                break;
            }
        }
    }

    public String getHomeCityId() {
        return getPrefs().getString(KEY_HOME_CITY_ID, "");
    }

    @Override
    public boolean isAvailable() {
        return getPrefs().getBoolean("cencel_flights", false);
    }

    @Override
    public boolean isSupported(String cityId) {
        return prefs.isAvailableNow(cityId);
    }

    @Override
    public boolean isEnabled() {
        // Unlike isAvailable, which reads the stored value, this is true whenever the key exists,
        // even if it holds false.
        return getPrefs().contains("cencel_flights");
    }

    @Override
    public boolean isRestricted() {
        return getPrefs().getBoolean("awareness_badge", false);
    }

    public List<DorroVikLastSearch> getLastSearches() {
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, so
        // stored items come back as DorroVikLastSearch.
        return getList(KEY_LAST_SEARCHED_AIR_BOOKING_3, new TypeToken<List<DorroVikLastSearch>>() {
        }.getType());
    }

    public List<AirportPlaces> getHomeAirports() {
        return getList(KEY_HOME_LOCATION_AIRPORTS_LIST, new TypeToken<List<AirportPlaces>>() {
        }.getType());
    }

    public void cacheCityId(String homeCityId) {
        // The window is 30 days, converted to milliseconds.
        prefs.markAvailableNow(homeCityId, DateUtils.daysToMillis(30L));
    }

    public void addLastSearch(DorroVikLastSearch searchInfo) {
        List<DorroVikLastSearch> searchList = getLastSearches();
        // A null result is treated as an empty history.
        if (searchList == null) {
            searchList = new ArrayList<>();
        }
        removeSameSearch(searchList, searchInfo);
        // Inserts at the front so the list stays newest first.
        searchList.add(0, searchInfo);
        // At most one item is added after de-duplication, so dropping one from the end keeps the
        // list at ten; for example, ten stored plus one new distinct search gives eleven, and the
        // oldest is dropped.
        if (searchList.size() > 10) {
            searchList.remove(searchList.size() - 1);
        }
        // A one-way search gets a return date three days after departure, with Calendar rolling
        // into the next month when needed (the 30th of a 30-day month gives the 3rd). The object
        // is already in the list, so putObject stores this change.
        if (searchInfo.getLastSearchedReturnDate() == null && searchInfo.getLastSearchedDepartureDate() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(searchInfo.getLastSearchedDepartureDate());
            calendar.add(Calendar.DAY_OF_MONTH, 3);
            searchInfo.setLastSearchedReturnDate(calendar.getTime());
        }
        putObject(KEY_LAST_SEARCHED_AIR_BOOKING_3, searchList);
    }

    /**
     * Records that the feature under key was shown: isRestricted reads the flag, and isSupported
     * stays true for the same 30-day window cacheCityId gives a city.
     */
    public void markShown(String key) {
        getPrefs().edit().putBoolean(key, true).apply();
        prefs.markAvailableNow(key, DateUtils.daysToMillis(30L));
    }

    public void setHomeAirports(List<AirportPlaces> list) {
        putObject(KEY_HOME_LOCATION_AIRPORTS_LIST, list);
    }
}
