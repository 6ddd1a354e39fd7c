/*
 * Turns the settings-changed broadcast into a call to onSettingsChanged with the changed key read
 * from the intent's extras; subclasses decide what a key change means.
 */
package com.welderel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.common.utils.ExtrasHelper;

abstract public class InAppEventsBaseBroadcastReceiver extends BroadcastReceiver {

    abstract public void onSettingsChanged(Context context, String key);

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Constant first, so a null action gives false; other actions are ignored.
        if("app_actions.action.settingsmanager.SETTINGS_CHANGED".equals(action)) {

            handleSettingsChanged(context, intent);

        }

    }

    private void handleSettingsChanged(Context context, Intent intent) {

        String key = ExtrasHelper.getString(intent, "com.galletix.cwttogo.SETTINGS_KEY");

        // A broadcast without the key extra is dropped.
        if(key != null) {
            onSettingsChanged(context, key);
        }
    }

}
