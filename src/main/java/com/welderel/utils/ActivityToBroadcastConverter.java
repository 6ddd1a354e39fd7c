/*
 * Wraps an intent in an explicit activity PendingIntent and, when that activity starts, unwraps
 * and routes it. createPendingIntent stores the real intent under NESTED_INTENT. onCreate reads it
 * back and finishes at once if it or its action is missing. Otherwise it sends a fixed set of app
 * actions to ItineraryServiceController and every other action to ItineraryNotificationService.
 * The activity sets no content of its own, and onResume calls finish(), so it closes right after
 * the hand-off.
 */
package com.welderel.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.welderel.itineraryservice.ItineraryServiceController;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.ItineraryNotificationService;

public class ActivityToBroadcastConverter extends Activity {
    private static final String TAG = "ActivityToBroadcastConverter";
    /**
     * Extra key under which the wrapped intent travels; createPendingIntent writes it and onCreate
     * reads it back.
     */
    private static final String NESTED_INTENT = "NESTED_INTENT";

    /**
     * The real intent travels as an extra of an explicit intent to this activity.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
     * requestCode and data, so callers need distinct codes or data URIs to keep several alive.
     */
    public static PendingIntent createPendingIntent(Intent intent, int requestCode) {
        // The explicit component target means the wrapper always starts this activity, whatever
        // the nested intent's action.
        Intent intent2 = new Intent(AppContext.getContext(), (Class<?>) ActivityToBroadcastConverter.class);
        intent2.putExtra(NESTED_INTENT, intent);
        // The nested intent's data URI sets the wrappers of different items apart.
        intent2.setData(intent.getData());
        return PendingIntent.getActivity(AppContext.getContext(), requestCode, intent2, ObjectUtils.addAllowUnsafeImplicitFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        com.appdynamics.eumagent.runtime.c.a(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        com.appdynamics.eumagent.runtime.c.f(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.appdynamics.eumagent.runtime.c.g(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Checking isLoggingEnabled first avoids building the message string when logging is off.
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "@@@ onCreate: got wrapper intent " + intent);
        }
        Intent intent2 = (Intent) intent.getParcelableExtra(NESTED_INTENT);
        // A missing extra or an intent without an action cannot be routed, so the activity
        // finishes without dispatching anything.
        if (intent2 == null || intent2.getAction() == null) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "@@@ onCreate: got no inner intent or null action. " + intent2);
            }
            finish();
            // Returning here also matters because a switch on a null String throws
            // NullPointerException.
            return;
        }
        String action = intent2.getAction();
        // Itinerary service actions; anything else goes to the notification handler
        switch (action) {
            // Matching is exact and case-sensitive: "app_actions.action.BOOT" goes to the
            // controller, while any other string, even a near variant, falls to the default
            // branch.
            case "app_actions.action.FLIGHT_CHECKIN_NOTIFICATION_ACTION":
            case "app_actions.action.ACTION_MANUAL_BOOKING_ACTION":
            case "app_actions.action.FLIGHT_CHECKIN_NOTIFICATION_DELETE":
            case "app_actions.action.REGISTER_FOR_C2DM_RECOVERY":
            case "app_actions.action.TEXT_TO_SPEECH_NOTIFICATION_DELETE":
            case "app_actions.action.systemeventsbroadcastreciever.SETTINGS_CHANGED":
            case "app_actions.action.ACTION_GENERIC_PUSH_NOTIFICATION_ACTION":
            case "app_actions.action.FIRST_SYNC":
            case "app_actions.action.BOOT":
            case "app_actions.action.REQUEST_CURRENT_SYNC_STATUS_NOTIFICATION":
            case "app_actions.action.INITIATE_SYNC":
            case "app_actions.action.BACKGROUND_SERVICES_ALLOWED":
            case "app_actions.action.REGISTER_FOR_POLLING":
            case "app_actions.action.CHECK_SYNC":
            case "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_SHARE":
            case "app_actions.action.FLIGHT_ALERT_NOTIFICATION_SHARE":
            case "app_actions.action.FLIGHT_ALERT_NOTIFICATION_DELETE":
            case "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_DELETE":
            case "app_actions.action.FIRST_SYNC_ON_UPGRADE":
            case "app_actions.action.TEXT_TO_SPEECH_NOTIFICATION_ACTION":
            case "app_actions.action.POLLING_SERVICE_LOGOUT":
            case "app_actions.action.FLIGHT_ALERT_NOTIFICATION_ACTION":
            case "app_actions.action.CHECK_CLEAR_ITINERARY_CHANGED_NOTIFICATION":
            case "app_actions.action.MANUAL_SYNC":
            case "app_actions.action.PUSH_MODE_CHANGED":
            case "app_actions.action.CANCEL_SYNC":
            case "app_actions.action.MISSING_ACCOMMODATIONS_GENERAL_NOTIFICATION_ACTION":
            case "app_actions.action.PLAY_TEXT_TO_SPEECH_NOTIFICATION":
            case "app_actions.action.ITINERARY_CHANGED_NOTIFICATION_ACTION":
            case "app_actions.action.ACTION_EXTERNAL_BOOKING_TOOL_HOME_PAGE_NOTIFICATION_ACTION":
            case "app_actions.action.ACTION_FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFICATION_ACTION":
            case "app_actions.action.ACTION_FLIGHT_ALERT_TRAVEL_ARRANGER_NOTIFICATION_DELETE":
                // The nested intent, not the wrapper, is handed on, so handlers see the original
                // action and extras.
                ItineraryServiceController.getInstance().handleIntent(intent2);
                break;
            default:
                // The notification service gets its instance with this activity as context and
                // receives the nested intent through handleIntent2.
                ItineraryNotificationService.getInstance(this).handleIntent2(intent2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        com.appdynamics.eumagent.runtime.c.h(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        com.appdynamics.eumagent.runtime.c.j(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        com.appdynamics.eumagent.runtime.c.l(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        com.appdynamics.eumagent.runtime.c.m(this);
        super.onResume();
        // The failure path already finished in onCreate; the dispatch path ends here, after
        // onCreate has handed the intent off.
        finish();
    }

    @Override
    protected void onStart() {
        com.appdynamics.eumagent.runtime.c.o(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        com.appdynamics.eumagent.runtime.c.r(this);
        super.onStop();
    }
}
