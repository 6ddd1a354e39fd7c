/*
 * Keeps a user key and a device key in process-wide static fields that any caller reads or
 * replaces directly, with no checks or locking.
 */
package com.welderel;

public abstract class AppCredentials {

    private static String userKey = "";
    private static String deviceKey = "";

    public static String getUserKey() {
        return userKey;
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    public static void setUserKey(String userKey) {
        AppCredentials.userKey = userKey;
    }

    public static void setDeviceKey(String deviceKey) {
        AppCredentials.deviceKey = deviceKey;
    }
}
