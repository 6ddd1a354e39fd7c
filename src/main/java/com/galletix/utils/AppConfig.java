package com.galletix.utils;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.utils.common.ServerEnvironments;

import java.util.Locale;

/**
 * The build's configuration: brand, OAuth client, schema version, the switches of this build and
 * the server environments. No host is fixed here: each environment's server comes from a setting
 * (see {@link #getServerUrl(String)}), so runs and tests can point the app at a server on this
 * machine.
 */
public final class AppConfig {

    /** System property naming the server of every environment; "cwttogo.server.url.stage" etc. name one. */
    public static final String SERVER_URL_PROPERTY = "cwttogo.server.url";
    /** Environment variable read when the property is not set; "CWTTOGO_SERVER_URL_STAGE" etc. name one. */
    public static final String SERVER_URL_ENV = "CWTTOGO_SERVER_URL";

    public static final String STAGE = "Stage";
    public static final String CI = "CI";
    public static final String PRODUCTION = "Production";

    private static final String BRAND = "cwttogo";

    private AppConfig() {
    }

    /** The environments of this build, the stage environment first. */
    public static ServerEnvironments.EnvironmentConfig[] getEnvironments() {
        return new ServerEnvironments.EnvironmentConfig[]{environment(STAGE), environment(CI), environment(PRODUCTION)};
    }

    public static FeatureConfig.CustomEnv environment(String name) {
        String server = getServerUrl(name);
        return new FeatureConfig.CustomEnv(name, name, server, server);
    }

    /**
     * The server of an environment: the setting for that environment, else the setting for all,
     * each as a system property first and an environment variable second. With neither set, a
     * placeholder host that resolves nowhere.
     */
    public static String getServerUrl(String environmentName) {
        String suffix = environmentName.toLowerCase(Locale.ROOT);
        String url = setting(SERVER_URL_PROPERTY + "." + suffix, SERVER_URL_ENV + "_" + suffix.toUpperCase(Locale.ROOT));
        if (url == null) {
            url = setting(SERVER_URL_PROPERTY, SERVER_URL_ENV);
        }
        if (url == null) {
            url = "https://" + suffix + ".server.example";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String setting(String property, String variable) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            value = System.getenv(variable);
        }
        return value == null || value.isEmpty() ? null : value;
    }

    /** The name of the environment a fresh install uses. */
    public static String getDomain() {
        return PRODUCTION;
    }

    /** The permission that guards the app's own broadcasts. */
    public static String getGeneralPermission(Context context) {
        return context.getPackageName() + ".permission.GENERAL";
    }

    public static String getAppName() {
        return BRAND;
    }

    public static String getBrandName() {
        return BRAND;
    }

    /** The scheme of the app's own links. */
    public static String getBrandPrefix() {
        return BRAND;
    }

    public static String getPlatformName() {
        return "ANDROID";
    }

    public static String getColorName() {
        return "default";
    }

    public static String getSchemaVersion() {
        return "10";
    }

    public static int getBuildNumber() {
        return 24006;
    }

    public static String getSettingsPrefix() {
        return "CTG";
    }

    public static String getOauthClientName() {
        return BRAND + "-android";
    }

    public static String getAuthClientId() {
        return getOauthClientName();
    }

    public static String getOauthScope() {
        return "openid profile";
    }

    public static String getOauthAdapterName() {
        return "app";
    }

    /** The OAuth redirect URI, the same for every user: the application id is the scheme the manifest registers. */
    public static String getConfigValue(String username) {
        return "com.galletix.cwttogo://oauth2redirect";
    }

    /** The push sender: the FCM sender id of the default Firebase app, none while that app is not set up. */
    public static String getSenderId() {
        try {
            return FirebaseApp.getInstance().getOptions().getGcmSenderId();
        } catch (IllegalStateException e) {
            return "";
        }
    }

    public static String getRegistrationPath() {
        return ServerEnvironments.getRegistrationPath();
    }

    public static String getChangePasswordPage() {
        return "/ext/pwdchange/Identify";
    }

    public static String getSearchPathSuffix() {
        return "/mobile-app-links/search";
    }

    public static boolean isRegistrationEnabled() {
        return true;
    }

    public static boolean isTravelEnabled() {
        return true;
    }

    public static boolean isChatEnabled() {
        return true;
    }

    public static boolean isReportingAllowed() {
        return true;
    }

    /** Support opens in the app's own web view. */
    public static boolean isSupportWebViewEnabled() {
        return true;
    }
}
