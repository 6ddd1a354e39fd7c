/*
 * Declares a single query that tells whether the implementer is in the control group.
 */
package com.welderel.featureflags;

import androidx.annotation.Keep;

@Keep
public interface HasControlVariation {
    boolean isInControlGroup();
}
