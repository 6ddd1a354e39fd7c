/*
 * Hands out one anonymous user id, a random UUID string made on first request and kept in a static
 * volatile field for the rest of the process.
 */
package com.welderel.featureflags;

import androidx.annotation.Keep;

import java.util.UUID;

@Keep
public final class FeatureFlagManagerBase {
    private static volatile String ANONYMOUS_USER_ID;

    private static String generateAnonymousUserId() {
        return UUID.randomUUID().toString();
    }

    public static String getAnonymousUserId() {
        String id = ANONYMOUS_USER_ID;
        if (id == null) {
            synchronized (FeatureFlagManagerBase.class) {
                // Read again under the lock so a thread that lost the race returns the winner's id
                // rather than making a second one.
                id = ANONYMOUS_USER_ID;
                if (id == null) {
                    id = generateAnonymousUserId();
                    ANONYMOUS_USER_ID = id;
                }
            }
        }

        return id;
    }
}
