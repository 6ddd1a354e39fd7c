/*
 * Static wrappers that turn app-level sync commands into calls on ItineraryServiceController,
 * either sending a named action string or calling one of its dedicated send methods, and that read
 * StatusFlags back from a status intent. Several wrappers call a controller method whose name
 * differs from their own.
 */
package com.welderel;

import android.content.Context;
import android.content.Intent;

import com.welderel.itineraryservice.ItineraryServiceController;

public abstract class ItineraryServiceActions {

    public static void startCheckSync(Context context) {
        ItineraryServiceController.sendAction(context, "app_actions.action.CHECK_SYNC");
    }

    public static StatusFlags getFlagsFromIntent(Intent intent) {
        return ItineraryServiceController.getUserFromIntent(intent);
    }

    public static void startPollingService(Context context) {
        ItineraryServiceController.sendFirstSync(context);
    }


    public static void resumeSync(Context context) {
        ItineraryServiceController.sendFirstSyncOnUpgrade(context);
    }

    public static void clearSync(Context context) {
        ItineraryServiceController.sendInitiateSync(context);
    }

    public static void notifyPollingLogout(Context context) {
        ItineraryServiceController.sendAction(context, "app_actions.action.POLLING_SERVICE_LOGOUT");
    }

    public static void pauseService(Context context) {
        // Sends a manual sync request to the controller.
        ItineraryServiceController.sendManualSync(context);
    }

    public static void restartService(Context context) {
        // Sends a sync status request; StatusListenerRegistrar.register calls this as soon as its
        // receiver is registered.
        ItineraryServiceController.sendSyncStatusRequest(context);
    }
}
