/*
 * Reports notification support as always available, and both channel setup methods return without
 * touching the builder.
 */
package com.utils.common;

import androidx.core.app.NotificationCompat;

public abstract class NotificationHelper {
    public static boolean isSupported() {
        return true;
    }

    public static void setupChannelWithId(NotificationCompat.Builder builder, String channelId) {

    }

    public static void setupChannel(NotificationCompat.Builder builder) {

    }
}
