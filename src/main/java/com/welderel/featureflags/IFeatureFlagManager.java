/*
 * Contract for reading LaunchDarkly flag variations by key, each with a default from the caller,
 * and for handling the flag user: the traveler id check, its context and key, user updates and
 * change events.
 */
package com.welderel.featureflags;

import androidx.annotation.Keep;

import com.launchdarkly.sdk.LDValue;

@Keep
public interface IFeatureFlagManager {

    String stringVariation(String key, String defaultValue);

    <T> T jsonVariation(String key,
                        Class<T> classOfT,
                        LDValue defaultValue);

    boolean boolVariation(String key, boolean defaultValue);

    void enableFlagChangeEvents(String selectedKey);

    boolean hasTravelerId();

    LDContextAndKey getLdTravelerUser();

    void updateUser();
}
