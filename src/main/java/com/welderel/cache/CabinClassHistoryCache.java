/*
 * Process-wide singleton owning one lazily built KeyValueDB of CabinClassesResponse values in its
 * own file. It is exposed through getHistory and reported to the base class for clearAndDeleteAll.
 */
package com.welderel.cache;

import android.content.Context;

import flight.dorrovik.model.CabinClassesResponse;

import java.util.ArrayList;

public class CabinClassHistoryCache extends KeyValueDbCache {

    private final LazyKeyValueDb history =
            new LazyKeyValueDb("kvdb_cabin_class_history.dat", CabinClassesResponse.class);

    private static volatile CabinClassHistoryCache instance;

    public static CabinClassHistoryCache getInstance(Context context) {
        if (instance == null) {
            // The lock is the AutocompleteHistoryCache class object, so first creation of this
            // singleton and of that one contend for the same monitor.
            synchronized (AutocompleteHistoryCache.class) {
                if (instance == null) {
                    instance = new CabinClassHistoryCache(context);
                }
            }
        }
        return instance;
    }

    private CabinClassHistoryCache(Context context) {
        super(context);
    }

    @Override
    protected void collectDatabases(ArrayList listDatabases) {
        listDatabases.add((KeyValueDB) history.getInstance());
    }

    public KeyValueDB getHistory() {
        return (KeyValueDB) history.getInstance();
    }
}
