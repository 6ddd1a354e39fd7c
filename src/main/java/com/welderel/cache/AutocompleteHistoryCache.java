/*
 * Process-wide singleton that owns one lazily built KeyValueDB, stored in its own file with
 * JsonLocation values. It reports that store to the base class through collectDatabases, so
 * clearAndDeleteAll can wipe it.
 */
package com.welderel.cache;

import android.content.Context;

import com.utils.common.request.json.parser.JsonLocation;

import java.util.ArrayList;

public class AutocompleteHistoryCache extends KeyValueDbCache {

    private final LazyKeyValueDb autocomplete = new LazyKeyValueDb("kvdb_autocomplete_history.dat", JsonLocation.class);

    private static volatile AutocompleteHistoryCache instance;

    public static AutocompleteHistoryCache getInstance(Context context) {
        // Double-checked locking: the volatile field lets later callers skip the lock once the
        // instance is published.
        if (instance == null) {
            synchronized (AutocompleteHistoryCache.class) {
                if (instance == null) {
                    instance = new AutocompleteHistoryCache(context);
                }
            }
        }
        return instance;
    }

    private AutocompleteHistoryCache(Context context) {
        super(context);
    }

    @Override
    protected void collectDatabases(ArrayList listDatabases) {
        listDatabases.add((KeyValueDB) autocomplete.getInstance());
    }

    public KeyValueDB getAutocomplete() {
        return (KeyValueDB) autocomplete.getInstance();
    }
}
