/*
 * Assembles trip notifications on NotificationCompat builders and posts them through the inherited
 * showNotification. buildTripNotification runs the full sequence. It starts from a bundle-derived
 * builder, then attaches the tap intent, colour and auto-cancel. Next it appends the share and
 * chat actions and a wear background, raises the alert level for re-alert changes, and sets up the
 * channel. Finally it shows the notification under type 1. The static helpers addChatAction and
 * addItineraryShareAction also work on builders made elsewhere and wrap their intents through
 * ActivityToBroadcastConverter.
 */
package com.welderel.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.galletix.cwttogo.R;
import com.galletix.model.ChatState;
import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.NotificationHelper;
import com.welderel.BaseNotification;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.utils.ActivityToBroadcastConverter;

public class TripNotificationBuilder extends BaseNotification {
    public TripNotificationBuilder(Context context) {
        super(context);
    }

    private void addShareAction(NotificationCompat.Builder builder, PendingIntent intent) {
        builder.addAction(R.drawable.ic_share, context.getString(R.string.share_title), intent);
    }

    public static void addChatAction(NotificationCompat.Builder builder, Intent intent) {
        // No chat action is added when chat availability is disabled; any other availability state
        // adds it.
        if (ModelsHub.getInstance().getChatStateHolder().getChatState().availabilityState == ChatState.ChatAvailabilityState.disable) return;
        // Copies the action and extras into a fresh intent, so setting AUTO_OPEN_CHAT leaves the
        // caller's content intent unchanged.
        Intent chatIntent = new Intent(intent.getAction());
        chatIntent.putExtras(intent.getExtras());
        chatIntent.putExtra("AUTO_OPEN_CHAT", true);
        PendingIntent pendingIntent = ActivityToBroadcastConverter.createPendingIntent(chatIntent, 3);
        builder.addAction(R.drawable.ic_chat_support, AppContext.getString(R.string.chat), pendingIntent);
    }

    public static void addItineraryShareAction(NotificationCompat.Builder builder, Intent contentIntent, String notificationTag, String itineraryName, Uri deepLink) {
        // The share action carries the notification tag and itinerary key as extras and the deep
        // link as its data.
        Intent action = ItineraryServiceController.buildActionIntent(AppContext.getContext(), "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_SHARE");
        action.putExtra("NOTIFICATION_TAG", notificationTag);
        action.putExtra("ITINERARY_KEY", itineraryName);
        action.setData(deepLink);
        PendingIntent pendingIntent = ActivityToBroadcastConverter.createPendingIntent(action, 1);
        builder.addAction(
                new NotificationCompat.Action.Builder(R.drawable.ic_share, AppContext.getString(R.string.share_title), pendingIntent).build()
        );
    }

    /**
     * notifyStyled and notifyPlain both forward to showNotification, with the arguments reordered
     * to tag, type, builder.
     */
    public void notifyStyled(NotificationCompat.Builder builder, int type, String tag) {
        showNotification(tag, type, builder);
    }

    public void notifyPlain(NotificationCompat.Builder builder, int type, String tag) {
        showNotification(tag, type, builder);
    }

    public void buildTripNotification(Bundle bundle, Intent contentIntent, PendingIntent shareIntent, String tag, boolean isRealertChange) {
        NotificationCompat.Builder builder = buildFromBundle(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT means that if a matching pending intent already
        // exists (same action, data and component; extras are ignored when matching), its extras
        // are replaced by this intent's.
        builder.setContentIntent(PendingIntent.getActivity(AppContext.getContext(), 0, contentIntent, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
        builder.setColor(context.getResources().getColor(R.color.wpc02));
        // Auto-cancel follows NotificationHelper.isSupported, so a tap dismisses the notification
        // only when that returns true.
        builder.setAutoCancel(NotificationHelper.isSupported());
        addShareAction(builder, shareIntent);
        addChatAction(builder, contentIntent);
        addWearBackground(builder);

        // 7 is the OR of the sound (1), vibrate (2) and lights (4) defaults; together with high
        // priority it makes a re-alert change more prominent than a plain update.
        if (isRealertChange) {
            builder.setDefaults(7);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // The channel is set up after all content is in place and before showNotification posts
        // under type 1.
        NotificationHelper.setupChannel(builder);
        showNotification(tag, 1, builder);
    }
}
