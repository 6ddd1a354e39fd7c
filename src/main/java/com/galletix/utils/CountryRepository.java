/*
 * Loads name and code pairs from the raw countries resource into an unmodifiable map keyed by
 * code, and caches it per instance together with the locale it was read under. getInstance keeps
 * the repository only weakly, so once no caller holds it, a later call builds a fresh one and
 * reads the file again. loadCountries uses double-checked locking on the volatile countries field:
 * readers take the cached map without locking, and the file is read only on the first load or
 * after revalidate clears the field because the locale changed.
 */
package com.galletix.utils;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.log.AppLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CountryRepository {
    private final static String TAG = "g";

    /**
     * Null before loading and after revalidate clears it; otherwise always an unmodifiable map,
     * which is empty if reading failed.
     */
    private volatile Map countries;

    private final Context context;
    private String localeKey;

    private CountryRepository(Context context) {
        this.context = context;

        loadCountries();
    }

    /**
     * A read failure is logged and cached as an empty map, so it is not retried until revalidate
     * clears the field after a locale change.
     */
    private Map loadCountries() {
        Map result = countries;
        if (result == null) {
            synchronized (this) {
                if ( (result = countries) == null) {
                    AppLog.debug(TAG, "Start to load list of countries");
                    try {
                        result = readCountries();
                        AppLog.debug(TAG, "Country list loaded");
                    }
                    catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "error loading country list", e);
                        result = Collections.emptyMap();
                    }
                    
                    countries = result = Collections.unmodifiableMap(result);
                    // Recorded under the same lock as the map, so revalidate compares against the
                    // locale the cached map was actually read under.
                    localeKey = resolveLocaleKey(context);
                }
            }
        }
        return result;
    }

    private static String resolveLocaleKey(Context context) {
        return LocaleUtils.getCurrentLocaleName(context);
    }

    /**
     * Weak, so the repository and its map can be garbage collected when no caller holds them.
     */
    private static WeakReference instance;

    public static synchronized CountryRepository getInstance() {
        WeakReference ref = instance;
        CountryRepository repo = ref == null ? null : (CountryRepository)ref.get();
        if (repo == null) {
            Context context = AppContext.getContext();
            repo = new CountryRepository(context);
            
            instance = new WeakReference(repo);
        }

        return repo;
    }

    /**
     * Does nothing when no instance is alive, so invalidating never triggers a file read just to
     * check the locale.
     */
    public static void invalidate() {
        WeakReference ref = instance;
        CountryRepository repo = ref == null ? null : (CountryRepository)ref.get();
        if (null != repo) {
            repo = CountryRepository.getInstance();
            repo.revalidate();
        }
    }

    public void revalidate() {
        String key = resolveLocaleKey(context);
        synchronized (this) {
            if (!StringUtils.equalsNullable(key, localeKey) ) {
                countries = null;
                localeKey = null;
            }
        }
        loadCountries();
    }

    /**
     * The file alternates lines, a name and then its code: "France" followed by "FR" gives key
     * "FR" for an entry whose toString is "France". A repeated code replaces the entry but keeps
     * its first position, and with an odd line count the last entry gets a null code.
     */
    public LinkedHashMap readCountries() throws IOException {
        LinkedHashMap result = new LinkedHashMap();

        Closeable closeable = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.countries);
            closeable = is;

            InputStreamReader reader = new InputStreamReader(is);
            closeable = reader;

            BufferedReader bufferedReader = new BufferedReader(reader);
            closeable = bufferedReader;

            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                CountryEntry element = new CountryEntry(temp, bufferedReader.readLine());
                result.put(element.getCode(), element);
            }
        }
        finally {
            DataStreams.closeQuietly(closeable);
        }

        return result;
    }

}
