// Stand-in for the LaunchDarkly Android client SDK (com.launchdarkly.sdk.android), which no
// registry here serves: told the key of a flag whose value changed.
package com.launchdarkly.sdk.android;

public interface FeatureFlagChangeListener {

    void onFeatureFlagChange(String flagKey);
}
