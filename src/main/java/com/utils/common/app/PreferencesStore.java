/*
 * Stores and reads objects as Gson JSON strings in the app's default SharedPreferences. getPrefs
 * opens the preferences lazily and caches them in sharedPrefs. putObject serializes with a Gson
 * that has a Date adapter, and getObject and getList parse with the same setup. Both readers
 * return null when the key is absent or parsing fails.
 */
package com.utils.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.utils.common.utils.log.AppLog;
import com.welderel.json.DateTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public abstract class PreferencesStore {
    private static final String TAG = "v";

    private Context context;
    /**
     * Package-private, and null until the first getPrefs call.
     */
    SharedPreferences sharedPrefs;

    protected PreferencesStore(Context context) {
        this.context = context;
    }

    /**
     * A new Gson is built on every read and write, with Date values going through DateTypeAdapter.
     */
    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateTypeAdapter(Date.class));
        return builder.create();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * A raw Class loses generic types; getList with a Type handles generic lists.
     */
    public Object getObject(String key, Class clazz) {
        Object obj = null;
        try {
            String val = this.getPrefs().getString(key, null);
            if (val != null) {
                obj = this.createGson().fromJson(val, clazz);
            }
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "JSON parse exception", e);
            }
        }
        return obj;
    }

    public List getList(String key, Type type) {
        List result = null;
        try {
            String val = this.getPrefs().getString(key, null);
            if (val != null) {
                // If the parsed value is not a List, this cast throws, and the catch below turns
                // that into a null result.
                result = (List)this.createGson().fromJson(val, type);
            }
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "JSON parse exception", e);
            }
        }
        return result;
    }

    public SharedPreferences getPrefs() {
        SharedPreferences result = this.sharedPrefs;
        if (result == null) {
            result = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            result.edit().commit();
            this.sharedPrefs = result;
        }
        return result;
    }

    public void putObject(String key, Object data) {
        String val = this.createGson().toJson(data);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.getPrefs().edit().putString(key, val).apply();
    }
}
