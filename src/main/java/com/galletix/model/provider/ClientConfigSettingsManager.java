/*
 * Stores client configuration in one SharedPreferences file. Plain values sit under the decimal
 * id, a whole ClientSetup as Gson JSON under "<id>_element", the dialed number as JSON under
 * "clientDialedNumber", and a "timestamp" long. Writers stage changes on an editor from getEditor,
 * and nothing is saved until commit gets that same editor; readers go straight to the wrapper. The
 * static helpers open the file by the same prefixed name without an instance.
 */
package com.galletix.model.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.SharedPreferencesWrapper;

/**
 * Wraps one preferences file, "com.galletix.cwttogo.ClientConfig_preferences". An int key is
 * stored as its decimal string, so 42 becomes "42".
 */
public final class ClientConfigSettingsManager {
    private SharedPreferencesWrapper preferences;

    public ClientConfigSettingsManager(Context context) {
        preferences = new SharedPreferencesWrapper(prefixedKey("ClientConfig_preferences"), context);
    }

    /**
     * Returns defaultValue both when the key is absent and when the stored text fails to parse,
     * logging a warning in the second case; a fresh Gson is built per call.
     */
    private Object getObject(String key, Class clazz, Object defaultValue) {
        String value = this.preferences.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return new Gson().fromJson(value, clazz);
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable("ClientConfigSettingsManager", "failed to deserialize JSON", e);
            }
            return defaultValue;
        }
    }

    /**
     * Uses apply, so the removal is written asynchronously, unlike the synchronous commit below;
     * all other keys are kept.
     */
    public static void clearTimestamp(Context context) {
        context.getSharedPreferences(prefixedKey("ClientConfig_preferences"), Context.MODE_PRIVATE).edit().remove("timestamp").apply();
    }

    public static void clearAll(Context context) {
        context.getSharedPreferences(prefixedKey("ClientConfig_preferences"), Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static String prefixedKey(String str) {
        return "com.galletix.cwttogo." + str;
    }

    public void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public SharedPreferences.Editor getEditor() {
        return this.preferences.edit();
    }

    public boolean getBoolean(int key, boolean defaultValue) {
        return this.preferences.getBoolean(Integer.toString(key), defaultValue);
    }

    public ClientDialedNumber getClientDialedNumber() {
        return (ClientDialedNumber) getObject("clientDialedNumber", ClientDialedNumber.class, null);
    }

    /**
     * The suffix keeps the JSON apart from the plain value with the same id, so key 42 reads
     * "42_element" and not "42".
     */
    public ClientSetup getClientSetup(int key, ClientSetup defaultValue) {
        return (ClientSetup) getObject(key + "_element", ClientSetup.class, defaultValue);
    }

    public String getString(int key, String defaultValue) {
        return this.preferences.getString(Integer.toString(key), defaultValue);
    }

    public void putBoolean(SharedPreferences.Editor editor, int key, boolean value) {
        editor.putBoolean(Integer.toString(key), value);
    }

    /**
     * A null element removes the key, so getClientDialedNumber later returns null.
     */
    public void putClientDialedNumber(SharedPreferences.Editor editor, ClientDialedNumber element) {
        Gson gson = new Gson();
        if (element == null) {
            editor.remove("clientDialedNumber");
        } else {
            editor.putString("clientDialedNumber", gson.toJson(element));
        }
    }

    public void putClientSetup(SharedPreferences.Editor editor, ClientSetup element) {
        int key = element.getId();
        Gson gson = new Gson();
        editor.putString(key + "_element", gson.toJson(element));
    }

    public void putInt(SharedPreferences.Editor editor, int key, int value) {
        editor.putInt(Integer.toString(key), value);
    }

    public void putLong(SharedPreferences.Editor editor, String key, long value) {
        editor.putLong(key, value);
    }

    public void putString(SharedPreferences.Editor editor, int key, String value) {
        editor.putString(Integer.toString(key), value);
    }
}
