/*
 * A SwitchPreferenceCompat whose only constructor is protected and passes a null Context to its
 * superclass.
 */
package com.welderel.ui.settings;

import androidx.preference.SwitchPreferenceCompat;

public class PushNotificationSettingsActivity extends SwitchPreferenceCompat
{
    protected PushNotificationSettingsActivity()
    {
        super(null);
    }
}
