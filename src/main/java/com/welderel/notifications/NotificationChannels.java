/*
 * Returns the concrete channel manager through the ChannelIdProvider interface; a null manager is
 * resolved from the context.
 */
package com.welderel.notifications;

import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationChannels {

    public static ChannelIdProvider create(Context context, NotificationManager notificationManager) {

        return new NotificationChannelManager(context, notificationManager);
    }
}
