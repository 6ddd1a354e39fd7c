/*
 * Immutable pair of a LaunchDarkly LDContext and a string key, the type getLdTravelerUser returns;
 * the constructor sets both, and either may be null.
 */
package com.welderel.featureflags;

import androidx.annotation.Keep;

import com.launchdarkly.sdk.LDContext;

@Keep
public class LDContextAndKey {
    private final LDContext ldContext;
    private final String key;

    public LDContextAndKey(LDContext ldContext, String key) {
        this.ldContext = ldContext;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public LDContext getLdContext() {
        return ldContext;
    }
}
