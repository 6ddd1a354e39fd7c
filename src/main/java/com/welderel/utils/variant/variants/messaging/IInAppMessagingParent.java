/*
 * Two boolean queries about in-app messages; @Keep preserves them through code shrinking.
 */
package com.welderel.utils.variant.variants.messaging;

import androidx.annotation.Keep;

@Keep
public interface IInAppMessagingParent {
    boolean isInAppMessagesContainer();

    boolean mayShowInAppMessagesNow();
}
