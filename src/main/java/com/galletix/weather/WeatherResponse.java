/*
 * Holds parsed weather records keyed by weather ID in insertion order, with several alias getters
 * over the same map.
 */
package com.galletix.weather;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

public class WeatherResponse {

    /**
     * Insertion order makes first() return the earliest record put, and putting an existing key
     * again keeps its original position.
     */
    private final LinkedHashMap entries = new LinkedHashMap(6);

    /**
     * Returns the live view, so removing through it changes this response.
     */
    public Collection values() {
        return entries.values();
    }

    public Set keys() {
        return entries.keySet();
    }

    public Object get(String weatherID) {
        if (weatherID == null) {
            return null;
        }

        return entries.get(weatherID);
    }

    public Object first() {
        Collection col = entries.values();
        if (col.isEmpty()) {
            return null;
        }
        return col.iterator().next();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * A null key is ignored and returns null. A null record removes the key and returns the old
     * value, so put never stores null.
     */
    public Object put(String key, Object record) {
        if (key == null) {
            return null;
        }
        if (record == null) {
            return entries.remove(key);
        } else {
            return entries.put(key, record);
        }
    }

    public int size() {
        return entries.size();
    }

    public Object getRecord(String weatherID) {
        return get(weatherID);
    }

    public Object getRecord() {
        return first();
    }

    public int getRecordCount() {
        return size();
    }

    public Collection getRecords() {
        return values();
    }

    public Object getFirstRecord() {
        return first();
    }

    public Set getCityIds() {
        return keys();
    }
}
