/*
 * Plugs AppPreferences into SettingsManager: the shared settingsHolder builds one from whatever
 * context the holder passes in.
 */
package com.welderel;

import android.content.Context;

import com.utils.common.app.SettingsManager;

public class ManagerFactory extends SettingsManager.ManagerHolder {

    public static final ManagerFactory settingsHolder = new ManagerFactory();

    @Override
    protected AppPreferences createManager(Context context) {
        return new AppPreferences(context);
    }

}
