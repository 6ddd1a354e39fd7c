/*
 * Wraps the app's default SharedPreferences behind typed get and put methods that take a
 * caller-supplied fallback. Each write opens an editor, makes a single change and applies it. The
 * preferences come from AppContext when an instance is built, so that context must already exist.
 */
package com.galletix.model;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.galletix.utils.AppContext;

public class SharedPrefs {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());

    /**
     * Package-private, so only classes in this package create instances.
     */
    SharedPrefs() {

    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it already sees the change.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A missing key returns the fallback. A key stored under another type makes the getter
        // throw ClassCastException.
        return prefs.contains(key) ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.contains(key) ? prefs.getLong(key, defaultValue) : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return prefs.contains(key) ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
