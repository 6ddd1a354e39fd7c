/*
 * Describes a feature flag by its key, plus an enabled check that is marked deprecated.
 */
package com.welderel.featureflags;

import androidx.annotation.Keep;

@Keep
public interface IFeatureFlag {
    String getKey();

    @Deprecated
    boolean isFlagEnabled();
}
