/*
 * Base application that drives startup. onCreate registers the process observer, initializes HTTP
 * hooks once and hands this Action to ApiStubs. perform then builds preferences, picks the server
 * environment, sets up TLS and WorkManager, starts third-party tools, records display metrics and
 * registers lifecycle callbacks before calling setupSession and finishSetup. While StubHelper
 * reports logged in, the base context and configuration changes are localized to the stored
 * locale. Static fields hold the current activity, locale, screen metrics and a foreground flag
 * that LifecycleCallbacks updates from memory-trim and resume events.
 */
package com.utils.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.galletix.model.ModelsHub;
import com.galletix.model.provider.ClientConfigSettingsManager;
import com.utils.common.ServerEnvironments;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.utils.Action;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.common.utils.variants.WmBaseMainVariant;
import com.utils.common.utils.variants.variant.ISessionManager;
import com.utils.common.utils.variants.variant.IThirdPartyToolsManager;
import com.welderel.TlsSetup;
import com.welderel.api.ApiStubs;
import com.welderel.utils.HttpClientConfigHooks;
import com.welderel.utils.KeystoreCipher;
import welderel.mocks.StubHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * onCreate does only minimal work. perform(), the Action callback, holds the main startup
 * sequence and is where preferences get created.
 */
public abstract class LocalApplicationBase extends HiltBaseApplication implements androidx.work.Configuration.Provider, Action {

    protected static final String TAG = LocalApplicationBase.class.getSimpleName();

    private static String currentLocale;
    /**
     * Held weakly, so this static reference does not keep a destroyed activity from being garbage
     * collected.
     */
    private static WeakReference currentActivityRef = null;
    public static int statusBarHeight;
    /**
     * The defaults of 1080 wide and 500 dpi, with height 0, apply until updateDisplayMetrics runs
     * in perform.
     */
    public static int screenWidth = 1080, screenHeight;
    public static int screenDensityDpi = 500;
    /**
     * Starts true; LifecycleCallbacks sets it false on a UI-hidden trim and true again on the next
     * resume.
     */
    private static boolean inForeground = true;

    protected SettingsManager preferences;
    /**
     * While one onConfigurationChanged call is localizing, an overlapping call passes its
     * configuration straight to super.
     */
    private final AtomicBoolean configurationChanging = new AtomicBoolean(false);

    private boolean initialized = false;
    private LifecycleCallbacks lifecycleCallbacks;

    /**
     * perform calls this with the value returned by PollingRegistrar.registerIfNewVersion, after
     * the lifecycle callbacks are registered.
     */
    abstract void setupSession(boolean clearCredentials);

    abstract void finishSetup(boolean clearCredentials);

    /**
     * Null until perform has run createPreferences.
     */
    SettingsManager getPreferences() {
        return preferences;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setEnvironment(ServerEnvironments.EnvironmentConfig environmentConfig) {
        // Does nothing before perform creates preferences, so an early call neither stores nor
        // applies the environment.
        if (this.preferences == null) return;
        this.preferences.setServerEnvironment((environmentConfig).toString());
        ServerEnvironments.setInstance(environmentConfig);
    }

    /**
     * Compares both the stored environment name and AppConfig.getDomain with every configured
     * environment, ignoring case, and the last match wins for each. Example: stored "qa", domain
     * "prod" and environments [PROD, QA] select QA, while stored "old" selects PROD; if neither
     * matches, null is passed on. Both strings must be non-null and preferences must already
     * exist.
     */
    public void selectDefaultEnvironment() {
        ServerEnvironments.EnvironmentConfig serverEnvironment = null;
        ServerEnvironments.EnvironmentConfig envByServiceEntry = null;
        ServerEnvironments.EnvironmentConfig[] environments = AppConfig.getEnvironments();
        String previous = getPreferences().getServerEnvironment();
        String serviceEntry = AppConfig.getDomain();
        for (ServerEnvironments.EnvironmentConfig configExists : environments) {
            if (previous.equalsIgnoreCase(configExists.getEnvironmentName())) {
                serverEnvironment = configExists;
            }
            if (serviceEntry.equalsIgnoreCase(configExists.getEnvironmentName())) {
                envByServiceEntry = configExists;
            }
        }
        // prefer the stored environment, otherwise fall back to the build's default
        if (serverEnvironment != null) {
            ServerEnvironments.setInstance(serverEnvironment);
        } else
            ServerEnvironments.setInstance(envByServiceEntry);
    }

    protected abstract SettingsManager createPreferences();

    @Override
    public void onConfigurationChanged(final Configuration config) {
        // Localizes only while StubHelper reports logged in; otherwise the system configuration
        // goes to super unchanged.
        if (StubHelper.isLoggedIn()) {
            if (this.configurationChanging.compareAndSet(false, true)) {
                try {
                    final SettingsManager preferences = SettingsManager.getInstance(this);
                    Locale locale = preferences.getLocale();
                    // With no stored locale the custom language is cleared, and the null locale is
                    // still passed to createLocalizedContext.
                    if (locale == null) {
                        preferences.clearCustomLanguage();
                    }
                    final Context localizedContext = StubHelper.createLocalizedContext(this, config, locale);
                    // When a separate localized context comes back, its configuration replaces the
                    // incoming one, so application resources keep the chosen locale.
                    if (localizedContext != this) {
                        super.onConfigurationChanged(localizedContext.getResources().getConfiguration());
                    } else {
                        super.onConfigurationChanged(config);
                    }
                } finally {
                    // Reset in finally, so an exception cannot leave later calls stuck on the
                    // plain path.
                    this.configurationChanging.set(false);
                }
            } else {
                super.onConfigurationChanged(config);
            }
        } else {
            super.onConfigurationChanged(config);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate and perform, so no preferences object exists yet and the locale is
        // read straight from the default SharedPreferences.
        if (StubHelper.isLoggedIn()) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(base);
            final Locale locale = SettingsManager.getLocaleFromPrefs(sharedPreferences);
            if (locale != null) {
                base = StubHelper.createLocalizedContext(base, null, locale);
            }
        }
        super.attachBaseContext(base);
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Returns a default configuration, which WorkManager.getInstance(this) in perform picks up
        // because this class is the Configuration.Provider.
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Constructing the observer registers it with the process lifecycle, so no reference is
        // kept here.
        new AppLifecycleObserver();
        if (!HttpClientConfigHooks.isEnabled()) {
            HttpClientConfigHooks.initialize(this);
        }

        AppContext.setApplication(this);
        this.setInitialized(false);
        ApiStubs.runAction(this);
    }

    private void setupTls() {
        try {
            TlsSetup.setupTls(this);
        } catch (Exception ex) {
            if (AppLog.isWarnEnabled())
                AppLog.warnWithThrowable(TAG, "Failed to setup TLS", ex);
        }
    }

    @Override
    public final void perform() {
        KeystoreCipher.INSTANCE.ensureKey();
        final SettingsManager preferences = createPreferences();
        // The subclass may already have assigned the field inside createPreferences; in that case
        // it is left unchanged.
        if (this.preferences != preferences)
            this.preferences = preferences;

        ModelsHub.getInstance().updateClientConfig(new ClientConfigSettingsManager(this));

        // Must follow createPreferences because it reads the stored environment through
        // getPreferences.
        selectDefaultEnvironment();

        setupTls();

        WorkManager.getInstance(this);

        WmBaseMainVariant mainVariant = MainVariantProvider.getMainVariant();
        IThirdPartyToolsManager thirdPartyToolsManager = mainVariant.getThirdPartyToolsManager();

        if (null != thirdPartyToolsManager) {
            thirdPartyToolsManager.onApplicationCreatePreStart(this);
            thirdPartyToolsManager.onApplicationCreateStart(this);
        }

        updateDisplayMetrics();

        // This result is the flag handed to setupSession and finishSetup.
        boolean appUpgraded = PollingRegistrar.registerIfNewVersion(this, preferences);

        if (StubHelper.isLoggedIn() && preferences.getLocale() == null)
            preferences.clearCustomLanguage();

        this.lifecycleCallbacks = new LifecycleCallbacks();
        registerComponentCallbacks(lifecycleCallbacks);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        setupSession(appUpgraded);
        mainVariant.getLifecycle(this).onApplicationCreateInitSectionEnd(this);
        finishSetup(appUpgraded);
    }

    public static String getCurrentLocale() {
        return currentLocale;
    }
    public static boolean isInForeground(){ return inForeground; }
    /**
     * Returns null when no activity was set or the last one has been collected.
     */
    public static Activity getCurrentActivity() {
        Reference r = currentActivityRef;
        return r == null ? null : (Activity) r.get();
    }

    private void updateDisplayMetrics() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimension is missing, and statusBarHeight then
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        screenDensityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;

        screenHeight = metrics.heightPixels;
    }

    public static void setInForeground(boolean inForeground) {
        LocalApplicationBase.inForeground = inForeground;
    }

    /**
     * Replaces the reference only when a different activity is given; passing null wraps null, so
     * getCurrentActivity then returns null.
     */
    public static void setCurrentActivity(Activity activity) {
        if (getCurrentActivity() != activity)
            currentActivityRef = new WeakReference<Activity>(activity);
    }

    public static void setCurrentLocale(String currentLocale) {
        LocalApplicationBase.currentLocale = currentLocale;
    }

    /**
     * Android calls onTerminate only in emulated processes, so on devices this cleanup does not
     * run.
     */
    @Override
    public void onTerminate() {
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().onApplicationTerminate(this);
        // Null if perform never ran or the callbacks were already removed.
        if (lifecycleCallbacks != null) {
            unregisterComponentCallbacks(lifecycleCallbacks);
            unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        super.onTerminate();
    }

    /**
     * @param initialized - if true, the application is considered initialized, false otherwise.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Counts live activities and tracks background state. A UI-hidden trim marks the app
     * backgrounded and stamps the time, and the next resume flips it back and hands that timestamp
     * to a BaseActivity.
     */
    final class LifecycleCallbacks implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
        private final AtomicInteger activityCount = new AtomicInteger(0);
        private volatile boolean inBackground = false;
        /**
         * Time of the latest UI-hidden trim in milliseconds; 0 until the first one.
         */
        private volatile long backgroundTimestamp = 0;

        @Override
        public void onConfigurationChanged(Configuration configuration) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
            // Only TRIM_MEMORY_UI_HIDDEN acts; the two listed levels and any other level leave
            // state untouched.
            switch (level) {
                case TRIM_MEMORY_RUNNING_MODERATE:
                case TRIM_MEMORY_COMPLETE:
                    break;
                case TRIM_MEMORY_UI_HIDDEN:
                    if (AppLog.isLoggingEnabled())
                        AppLog.debug(TAG, "@@ onTrimMemory");
                    // Only the first UI-hidden trim after a foreground period notifies the session
                    // manager, passing the current activity count. The timestamp, session id
                    // clearing and reporting run on every such trim.
                    if (!this.inBackground) {
                        this.inBackground = true;
                        LocalApplicationBase.setInForeground(false);
                        MainVariantProvider.getMainVariant().getSessionManager(LocalApplicationBase.this).onApplicationMovedToBackground(this.activityCount.get());
                    }
                    this.backgroundTimestamp = System.currentTimeMillis();
                    DirectDivReporter.getInstance(LocalApplicationBase.this).clearSessionId();
                    MainVariantProvider.getMainVariant().getThirdPartyReportingManager(LocalApplicationBase.this).onApplicationUiFinished();
                    break;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (AppLog.isLoggingEnabled())
                AppLog.info(TAG, "@@ onActivityCreated: " + activity);
            activityCount.incrementAndGet();
            MainVariantProvider.getMainVariant().getChatService();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            int remainingActivities = this.activityCount.decrementAndGet();
            // Destroying more activities than were counted, such as one created before these
            // callbacks were registered, takes the count from 0 to -1, and compareAndSet puts it
            // back to 0.
            if (remainingActivities <= 0) {
                if (this.activityCount.compareAndSet(remainingActivities, 0)) {
                    ISessionManager sessionManager = MainVariantProvider.getMainVariant().getSessionManager(LocalApplicationBase.this);
                    // The timestamp is cleared only when the last activity is finishing, not when
                    // it is destroyed to be recreated.
                    if (activity != null && activity.isFinishing()) {
                        sessionManager.clearMoveToBackgroundTimestamp(true);
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Activities that are not a BaseActivity mark the move-to-background timestamp here on
            // pause.
            if (!(activity instanceof BaseActivity)) {
                MainVariantProvider.getMainVariant().getSessionManager(LocalApplicationBase.this).checkMarkMoveToBackgroundTimestamp();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // App moved to foreground
            if (inBackground) {
                // Reached only after a UI-hidden trim set inBackground, so switching between
                // activities in the foreground skips this block.
                if (AppLog.isLoggingEnabled())
                    AppLog.info(TAG, "@@ onActivityResumed - app went to foreground, activity=" + activity);
                this.inBackground = false;
                LocalApplicationBase.setInForeground(true);
                MainVariantProvider.getMainVariant().getSessionManager(LocalApplicationBase.this).onApplicationMovedToForeground();
                // Only a BaseActivity receives the stored background timestamp.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onBackFromBackground(this.backgroundTimestamp);
                }

                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(LocalApplicationBase.this)
                        .updateEntranceTrigger("Open app");
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
