/*
 * Builds and posts Android notifications through a NotificationManager obtained at construction.
 * buildFromBundle fills a NotificationCompat builder from optional bundle keys, and
 * showNotification finishes the builder by setting a channel id, clearing its sound and posting it
 * under a tag and id. The ChannelIdProvider behind the channel ids is created on the first post
 * and then reused. The credentials path chains these steps: it builds from the bundle, adds the
 * intent, auto-cancel, color and Wear background, then posts under a fixed tag and id.
 */
package com.welderel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.galletix.cwttogo.R;
import com.utils.common.NotificationHelper;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.notifications.ChannelIdProvider;
import com.welderel.notifications.NotificationChannels;

public abstract class BaseNotification {
    private ChannelIdProvider notificationHelper;
    /**
     * May be null; showNotification then posts nothing at all.
     */
    private final NotificationManager notificationManager;
    protected Context context;

    public BaseNotification(Context context) {
        this.context = context;
        notificationManager = ExtrasHelper.getNotificationManager(context);
    }

    /**
     * Decodes bg_wear_default on every call and attaches it as the Wear background through a
     * WearableExtender on the given builder.
     */
    public static void setWearBackground(Context context, NotificationCompat.Builder mWearableExtender) {
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_wear_default);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(bg);
        mWearableExtender.extend(wearableExtender);
    }

    /**
     * Creates the provider on the first call and returns that same instance afterwards.
     */
    private ChannelIdProvider getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = NotificationChannels.create(context, notificationManager);
        }

        return notificationHelper;
    }

    public void addWearBackground(NotificationCompat.Builder builder) {
        setWearBackground(context, builder);
    }

    /**
     * Every key is optional and a missing key leaves that builder field at its default; for
     * example, a bundle holding only the title and message keys yields a builder with just those
     * two texts set.
     */
    protected NotificationCompat.Builder buildFromBundle(Bundle data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (data.containsKey("content_title_key")) {
            builder.setContentTitle(data.getString("content_title_key"));
        }
        if (data.containsKey("content_message_key")) {
            builder.setContentText(data.getString("content_message_key"));
        }
        if (data.containsKey("small_icon_key")) {
            builder.setSmallIcon(data.getInt("small_icon_key"));
        }
        if (data.containsKey("ticker_text_key")) {
            builder.setTicker(data.getString("ticker_text_key"));
        }
        if (data.containsKey("sound_uri_key")) {
            // A sound set here does not reach the posted notification, because showNotification
            // sets the sound to null before building.
            builder.setSound(Uri.parse(data.getString("sound_uri_key")));
        }
        if (data.containsKey("when_key")) {
            builder.setWhen(data.getLong("when_key"));
        }
        return builder;
    }

    /**
     * Does nothing when the builder or the manager is null; the channel id is looked up from the
     * notification id, and a null result leaves the builder's channel as it was. Posting again
     * with the same name and id replaces the earlier notification.
     */
    protected void showNotification(String name, int id, NotificationCompat.Builder builder) {
        if (builder != null && notificationManager != null) {
            String channelId = getNotificationHelper().getChannelId(id);
            if (channelId != null) {
                builder.setChannelId(channelId);
            }
            // Do not use sound with the builder.
            builder.setSound(null);
            Notification notification = builder.build();
            notificationManager.notify(name, id, notification);
        }
    }

    //region Credentials
    public void showCredentialsNotification(Bundle extras, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = buildFromBundle(extras);
        builder.setContentIntent(contentIntent);
        // Auto-cancel is turned on only when NotificationHelper.isSupported() returns true.
        builder.setAutoCancel(NotificationHelper.isSupported());
        builder.setColor(context.getResources().getColor(R.color.wpc02));
        addWearBackground(builder);
        NotificationHelper.setupChannel(builder);
        // Because the tag and id are fixed, each new credentials notification replaces the one
        // already shown.
        showNotification("credentials", 8, builder);
    }
    //endregion

    public void sendNotification(String tag, int id, NotificationCompat.Builder builder) {
        showNotification(tag, id, builder);
    }
}
