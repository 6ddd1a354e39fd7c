/*
 * Prepares the process for TLS connections. It first asks Google Play services' ProviderInstaller
 * to install or update the security provider, then sets HttpsURLConnection's default
 * SSLSocketFactory from TlsSocketFactory. The socket factory step runs whether or not the provider
 * step succeeded. Failures in both steps are caught and logged, not rethrown.
 */
package com.welderel;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.security.ProviderInstaller;
import com.utils.common.utils.TlsSocketFactory;
import com.utils.common.utils.log.AppLog;

import javax.net.ssl.HttpsURLConnection;

public abstract class TlsSetup {

    /**
     * Returns true only when installIfNeeded returns without throwing. On failure, and only when
     * warn logging is on, the log level depends on Play services availability: a warning when it
     * reports SUCCESS, a debug entry with the status code otherwise, and an error if the
     * availability check itself throws.
     */
    private static boolean installSecurityProvider(Context context) {
        final String LOG_TAG = "TLSSetup";
        boolean success;
        try {
            AppLog.debug(LOG_TAG, "About to install security provider");
            ProviderInstaller.installIfNeeded(context);
            success = true;
            AppLog.debug(LOG_TAG, "Security provider installed or was already installed");
        } catch (Exception ex) {
            success = false;
            if (AppLog.isWarnEnabled()) {
                try {
                    int availability = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                    if (availability == ConnectionResult.SUCCESS) {
                        AppLog.warnWithThrowable(
                                LOG_TAG, "Failed to invoke ProviderInstaller.installIfNeeded()", ex);
                    } else {
                        AppLog.debugWithThrowable(LOG_TAG, "Failed to invoke ProviderInstaller.installIfNeeded(), google play services not available/enabled/up-to-date: " + availability, ex);
                    }
                } catch (Exception innerEx) {
                    AppLog.errorWithThrowable(LOG_TAG, "Failed to invoke ProviderInstaller.installIfNeeded(): " + innerEx, ex);
                }
            }
        }
        return success;
    }

    /**
     * Runs the socket factory setup, logging at debug anything it throws.
     */
    private static void checkSslDefaults(boolean securityProviderInstalled) {
        try {
            initSslSocketFactory();
        } catch (Exception ex) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable("TLSSetup", "Failed to invoke checkInstallSslDefaults", ex);
            }
        }
    }

    private static void initSslSocketFactory() {
        try {
            // Affects every HttpsURLConnection created afterwards that is not given its own
            // factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(TlsSocketFactory.getDefaultFactory());
        } catch (Exception ex) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable("TLSSetup", "Failed to invoke initDefaultHttpsURLConnection", ex);
            }
        }
    }

    /**
     * Expects the Application as context; the provider is installed before the default socket
     * factory is set.
     */
    public static void setupTls(Application app) {
        boolean securityProviderInstalled = installSecurityProvider(app);
        checkSslDefaults(securityProviderInstalled);
    }
}
