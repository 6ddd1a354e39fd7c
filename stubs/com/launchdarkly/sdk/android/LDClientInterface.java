// Stand-in for the LaunchDarkly Android client SDK (com.launchdarkly.sdk.android), which no
// registry here serves: the flag evaluations and context calls the app makes on its client.
package com.launchdarkly.sdk.android;

import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;

import java.util.Map;

public interface LDClientInterface {

    boolean isInitialized();

    boolean boolVariation(String flagKey, boolean defaultValue);

    String stringVariation(String flagKey, String defaultValue);

    LDValue jsonValueVariation(String flagKey, LDValue defaultValue);

    Map<String, LDValue> allFlags();

    void registerFeatureFlagListener(String flagKey, FeatureFlagChangeListener listener);

    void identify(LDContext context);
}
