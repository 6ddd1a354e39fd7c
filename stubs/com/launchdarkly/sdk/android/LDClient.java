// Stand-in for the LaunchDarkly Android client SDK (com.launchdarkly.sdk.android), which no
// registry here serves. It reaches no flag service: each evaluation returns the value set with
// setFlagValue (by a test, say) or given by the setting FLAGS_PROPERTY / FLAGS_ENV when there is
// one of the asked type, else the caller's default, and setting a different value calls the
// listeners registered for that key.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.LDValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LDClient implements LDClientInterface {

    private static LDClient instance;

    private final Map<String, LDValue> flags = new HashMap<>();
    private final Map<String, List<FeatureFlagChangeListener>> listeners = new HashMap<>();
    private volatile LDConfig config;
    private volatile LDContext context;

    /** System property holding the flags' values as a JSON object, e.g. {"cancel-car-booking-android": true}. */
    public static final String FLAGS_PROPERTY = "cwttogo.flags";
    /** Environment variable read when the property is not set. */
    public static final String FLAGS_ENV = "CWTTOGO_FLAGS";

    private LDClient() {
        String setting = System.getProperty(FLAGS_PROPERTY);
        if (setting == null || setting.isEmpty()) {
            setting = System.getenv(FLAGS_ENV);
        }
        if (setting != null && !setting.isEmpty()) {
            LDValue values = LDValue.parse(setting);
            for (String key : values.keys()) {
                flags.put(key, values.get(key));
            }
        }
    }

    /**
     * One client per process: a later call keeps the flags and listeners and takes the new
     * settings and context. The wait is moot, as there is nothing to fetch.
     */
    public static synchronized LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        if (instance == null) {
            instance = new LDClient();
        }
        instance.config = config;
        instance.context = context;
        return instance;
    }

    public static synchronized LDClient get() {
        if (instance == null) {
            throw new IllegalStateException("LDClient.get() called before init");
        }
        return instance;
    }

    /** Sets (or with null clears) the value served for a flag; a change is told to its listeners. */
    public void setFlagValue(String flagKey, LDValue value) {
        List<FeatureFlagChangeListener> toCall;
        synchronized (this) {
            LDValue old = value == null ? flags.remove(flagKey) : flags.put(flagKey, value);
            if (old == null ? value == null : old.equals(value)) {
                return;
            }
            List<FeatureFlagChangeListener> registered = listeners.get(flagKey);
            toCall = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (FeatureFlagChangeListener listener : toCall) {
            listener.onFeatureFlagChange(flagKey);
        }
    }

    private synchronized LDValue valueOf(String flagKey, LDValueType type) {
        LDValue value = flags.get(flagKey);
        return value != null && value.getType() == type ? value : null;
    }

    @Override
    public boolean isInitialized() {
        return config != null;
    }

    @Override
    public boolean boolVariation(String flagKey, boolean defaultValue) {
        LDValue value = valueOf(flagKey, LDValueType.BOOLEAN);
        return value == null ? defaultValue : value.booleanValue();
    }

    @Override
    public String stringVariation(String flagKey, String defaultValue) {
        LDValue value = valueOf(flagKey, LDValueType.STRING);
        return value == null ? defaultValue : value.stringValue();
    }

    @Override
    public synchronized LDValue jsonValueVariation(String flagKey, LDValue defaultValue) {
        LDValue value = flags.get(flagKey);
        return value == null ? LDValue.normalize(defaultValue) : value;
    }

    @Override
    public synchronized Map<String, LDValue> allFlags() {
        return new HashMap<>(flags);
    }

    @Override
    public synchronized void registerFeatureFlagListener(String flagKey, FeatureFlagChangeListener listener) {
        List<FeatureFlagChangeListener> registered = listeners.get(flagKey);
        if (registered == null) {
            registered = new ArrayList<>();
            listeners.put(flagKey, registered);
        }
        registered.add(listener);
    }

    @Override
    public void identify(LDContext context) {
        this.context = context;
    }
}
