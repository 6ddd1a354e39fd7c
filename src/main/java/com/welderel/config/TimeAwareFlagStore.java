package com.welderel.config;

import android.content.SharedPreferences;

import java.util.Date;

public class TimeAwareFlagStore {

    private final SharedPreferences preferences;

    public TimeAwareFlagStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns true while the feature is still within its availability period.
     * @param featureId the feature ID
     */
    public boolean isAvailableNow(String featureId) {
        // Evaluated against the device clock at the moment of the call.
        return isAvailable(new Date(),featureId);
    }

    /**
     * Returns true while the feature is still within its availability period on a given date.
     * @param date the date to check for availability (i.e. {@code new Date()}).
     * @param featureId the feature ID
     */
    public boolean isAvailable(Date date,String featureId) {
        // -1 is the "never marked" sentinel, and a feature that was never marked is reported as
        // available.
        long firstSeen = preferences.getLong(startTimeKey(featureId),-1);
        if (firstSeen == -1) {
            // never marked as available - treat as available
            return true;
        }

        // A missing duration reads as 0, so the limit equals firstSeen and the feature is
        // unavailable from that instant on.
        long limit = preferences.getLong(availableForKey(featureId),0) + firstSeen;
        long now = date.getTime();
        // Strictly before the limit. Example: first seen at 1000 with duration 500 means available
        // for times up to 1499. A duration near Long.MAX_VALUE overflows the sum and makes the
        // feature unavailable.
        return limit > now;
    }

    /**
     * Marks the feature as available for some duration from the given date, unless it was already marked.
     * @param date the date when the feature is marked as available (i.e. {@code new Date()}).
     * @param featureId the feature ID
     * @param availableForDuration the duration (in millis) for how long the feature should be available
     */
    public void markAvailable(Date date,String featureId,long availableForDuration) {
        // The first mark wins; later calls cannot extend or shorten the period.
        if (preferences.contains(startTimeKey(featureId))) {
            return;
        }
        // Both values are written in one edit, so the start time is never stored without its
        // duration.
        preferences.edit()
                .putLong(availableForKey(featureId),availableForDuration)
                .putLong(startTimeKey(featureId),date.getTime())
                .apply();
    }

    /**
     * Marks the feature as available for some duration from the current date, unless it was already marked.
     * @param featureId the feature ID
     * @param availableForDuration the duration (in millis) for how long the feature should be available
     */
    public void markAvailableNow(String featureId, long availableForDuration) {
        markAvailable(new Date(), featureId, availableForDuration);
    }

    private String availableForKey(String featureId) {
        return String.format("TimeAwareFeatureManager.%s.availableFor",featureId);
    }

    private String startTimeKey(String featureId) {
        // The start key is the bare feature id, and the duration key adds ".availableFor" to it.
        return String.format("TimeAwareFeatureManager.%s",featureId);
    }
}
