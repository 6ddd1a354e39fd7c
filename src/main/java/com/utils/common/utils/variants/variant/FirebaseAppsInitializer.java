package com.utils.common.utils.variants.variant;

import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.utils.common.utils.log.AppLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Initializes one named FirebaseApp per config, in the order the configs were added. Instances are
 * built only through FirebaseAppsInitializerBuilder.
 */
public class FirebaseAppsInitializer {

    protected final String tag = AppLog.getTag(getClass());
    private final ArrayList configs;

    private FirebaseAppsInitializer(LinkedHashMap infos) {
        // Copies the map values, so later builder adds do not change this initializer.
        configs = new ArrayList<>(infos.values());
    }

    private void initApp(Context context, Resources resources, FirebaseAppConfig conf, String apiKey) {
        FirebaseOptions options;

        // Every option is read from string resources. The api key arrives already resolved.
        options =
                new FirebaseOptions.Builder().setApplicationId(resources.getString(conf.applicationIdRes)).
                        setApiKey(apiKey).
                        setDatabaseUrl(resources.getString(conf.databaseUrlRes)).
                        setGcmSenderId(resources.getString(conf.gcmSenderIdRes)).
                        setStorageBucket(resources.getString(conf.storageBucketRes)).build();

        // Naming each app lets several apps coexist. Reusing a name that is already initialized
        // makes FirebaseApp throw, and initAppSafely catches that.
        FirebaseApp.initializeApp(context, options, conf.appName);
    }

    private void initAppSafely(Context context, Resources resources, FirebaseAppConfig conf, String apiKey) {
        try {
            initApp(context, resources, conf, apiKey);
        } catch (Exception ex) {
            // A failing config is logged and skipped, and later configs still initialize. The
            // config's toString prints only its app name.
            AppLog.warnWithThrowable(tag, "Failed to init Firebase app: " + conf, ex);
        }
    }

    public void initializeApps(Context context) {
        Resources resources = context.getResources();

        for (Object c : configs) {
            FirebaseAppConfig conf = (FirebaseAppConfig) c;
            // The key is resolved outside initAppSafely. A missing api key resource therefore
            // throws out of initializeApps, and the remaining configs are not initialized.
            String apiKey = resources.getString(conf.apiKeyRes);
            initAppSafely(context, resources, conf, apiKey);
        }
    }

    public static final class FirebaseAppsInitializerBuilder {

        private final LinkedHashMap configs = new LinkedHashMap();

        public FirebaseAppsInitializerBuilder() {
        }

        /**
         * Adds a config, keyed by its app name.
         *
         * @param conf the conf
         * @return the firebase apps initializer builder
         */
        public FirebaseAppsInitializerBuilder add(FirebaseAppConfig conf) {
            // Null configs are ignored. A repeated appName replaces the earlier config but keeps
            // its original position in the order.
            if (conf != null)
                configs.put(conf.appName, conf);
            return this;
        }

        public FirebaseAppsInitializer build() {
            // The builder's own map is passed in, and the constructor copies its values.
            return new FirebaseAppsInitializer(configs);
        }
    }

    public static final class FirebaseAppConfig {

        /**
         * The app name.
         */
        final String appName;

        /**
         * The application id resource.
         */
        final int applicationIdRes;

        /**
         * The api key resource
         */
        final int apiKeyRes;

        /**
         * The database url resource.
         */
        final int databaseUrlRes;

        /**
         * The gcm sender resource.
         */
        final int gcmSenderIdRes;

        /**
         * The storage bucket resource.
         */
        final int storageBucketRes;

        /**
         * Instantiates a new Firebase app config.
         *
         * @param theAppName            the app name.
         * @param theApplicationIdRes   the application id resource.
         * @param theApiKeyRes          the api key resource.
         * @param theDatabaseUrlRes     the database url resource.
         * @param theGcmSenderIdRes     the gcm sender resource.
         * @param theStorageBucketsRes3 the storage bucket resource.
         */
        public FirebaseAppConfig(String theAppName, int theApplicationIdRes, int theApiKeyRes,
                                 int theDatabaseUrlRes, int theGcmSenderIdRes,
                                 int theStorageBucketsRes3) {
            appName = theAppName;
            applicationIdRes = theApplicationIdRes;
            apiKeyRes = theApiKeyRes;
            databaseUrlRes = theDatabaseUrlRes;
            gcmSenderIdRes = theGcmSenderIdRes;
            storageBucketRes = theStorageBucketsRes3;
        }

        @Override
        public String toString() {
            return "FirebaseAppConfig{" +
                    "mAppName='" + appName + '\'' +
                    '}';
        }
    }
}
