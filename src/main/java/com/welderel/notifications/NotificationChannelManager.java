/*
 * Resolves a notification id to a channel id and registers that channel before returning it. The
 * id first maps to one of two string resources, a high-importance travel channel or a
 * low-importance app channel. The resolved string then goes to the matching create method, which
 * registers it with the NotificationManager. An unknown id, a missing manager or a failure during
 * creation all produce null.
 */
package com.welderel.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;

public class NotificationChannelManager implements ChannelIdProvider {

    private static final String TAG = AppLog.getTag(NotificationChannelManager.class);

    private final Context context;
    private final NotificationManager notificationManager;

    NotificationChannelManager(Context context, NotificationManager notificationManager) {
        // Keeps the application context so this object does not hold an activity. A null manager
        // is looked up from the context instead.
        this.context = context.getApplicationContext();
        this.notificationManager = (notificationManager == null) ? ExtrasHelper.getNotificationManager(context) : notificationManager;
    }

    @Override
    public String getChannelId(int notificationId) {

        // Channels are created again on every call. The platform treats an existing id as an
        // update rather than adding a second channel.
        final NotificationManager nm = this.notificationManager;

        if (nm != null) {
            final int resource = channelIdResource(notificationId);
            // Resource 0 means no mapping was found, as for notification id 14.
            if (resource != 0) {

                final Context context = this.context;
                final String channelId = context.getString(resource);

                try {
                    // For example, id 4 resolves to the travel resource and id 7 to the app
                    // resource. The value returned is the resource's string, not the resource
                    // number.
                    if (resource == R.string.notification_channel_id_app_v1) {
                        return createAppChannel(nm, channelId);
                    } else if (resource == R.string.notification_channel_id_travel_v1) {
                        return createTravelChannel(nm, channelId);
                    }
                } catch (Exception e) {
                    // Logs creation errors and falls through to the null return.
                    if (AppLog.isWarnEnabled()) {
                        AppLog.warn(TAG, "failed to create notification channel for: " + channelId);
                    }
                }
            }
        }

        return null;

    }

    private String createTravelChannel(NotificationManager nm, String channelId) {

        final Context context = this.context;
        final String name = context.getString(R.string.notification_channel_name_travel_notifications);
        final int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel channel = new NotificationChannel(channelId, name, importance);

        // Travel alerts are high importance but play no sound and do not vibrate; only the light
        // is enabled.
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(true);

        nm.createNotificationChannel(channel);

        return channelId;
    }

    private String createAppChannel(NotificationManager nm, String channelId) {

        final Context context = this.context;
        // Builds the channel name by filling a format resource with the app name.
        final String name = context.getString(R.string.notification_channel_name_app_notifications_format, context.getString(R.string.app_name));
        final int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel channel = new NotificationChannel(channelId, name, importance);

        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);

        nm.createNotificationChannel(channel);

        return channelId;
    }

    // Maps a notification id to the string resource holding its channel id, or 0 if unknown.
    private int channelIdResource(int notificationId) {

        int resourceId;

        switch (notificationId) {

            case 1:
            case 3:
            case 4:
            case 9:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
                resourceId = R.string.notification_channel_id_travel_v1;
                break;

            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                resourceId = R.string.notification_channel_id_app_v1;
                break;

            default:
                if (AppLog.isWarnEnabled()) {
                    AppLog.warn(TAG, "could not resolve notification channel for notification id: " + notificationId);
                }
                resourceId = 0;
                break;
        }

        return resourceId;
    }
}
