/*
 * Builds and caches one TLS SSLSocketFactory whose trust checks all go through a
 * CompositeTrustManager. createSslSetup collects the X509 trust managers from the default
 * TrustManagerFactory, wraps them in the composite and installs it in a new SSLContext.
 * LazyTrustState runs that setup at most once and hands out its factory and trust manager through
 * the two static getters. The composite accepts a chain once any wrapped manager accepts it.
 * Failing that, it tries system trust managers it loads lazily, and failing that it throws the
 * first wrapped manager's exception.
 */
package com.utils.common.utils;

import com.utils.common.utils.log.AppLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.LinkedHashSet;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

public abstract class TrustManagerSupport {
    protected static final String TAG = "r";

    /**
     * Shared by both static getters, so the factory and trust manager they return come from the
     * same setup.
     */
    private static final LazyTrustState holder = new LazyTrustState();

    /**
     * Non-X509 managers are dropped, and the LinkedHashSet removes duplicates while keeping the
     * factory's order; an empty result throws CertificateException. Passing null key managers and
     * a null SecureRandom to init installs no key managers and uses the default randomness source.
     */
    static Pair2<SSLSocketFactory, CompositeTrustManager> createSslSetup() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");

        // null loads the system default key store
        trustManagerFactory.init((KeyStore) null);

        TrustManager[] origTrustmanagers = trustManagerFactory.getTrustManagers();
        final LinkedHashSet<X509TrustManager> managers = new LinkedHashSet<>();
        for (int i = 0; i < origTrustmanagers.length; i++) {
            TrustManager origTrustmanager = origTrustmanagers[i];
            if (origTrustmanager instanceof X509TrustManager) {
                managers.add((X509TrustManager) origTrustmanager);
            }
        }
        int size = managers.size();
        if (size == 0) {
            throw new CertificateException("No X509 trust managers");
        }
        X509TrustManager[] x509TrustManagers = managers.toArray(new X509TrustManager[size]);
        CompositeTrustManager customTrustManager = new CompositeTrustManager(x509TrustManagers);
        // set up SSLContext to trust certificates in key store
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{customTrustManager}, null);
        SSLSocketFactory factory = sslContext.getSocketFactory();
        return new Pair2<>(factory, customTrustManager);
    }

    /**
     * Null after a failed setup, which is never retried.
     */
    public static SSLSocketFactory getSocketFactory() {
        return TrustManagerSupport.holder.getSocketFactory();
    }

    public static X509TrustManager getTrustManager() {
        return TrustManagerSupport.holder.getTrustManager();
    }

    protected static final class LazyTrustState {

        /**
         * Records that setup was attempted, whether it worked or not, so a failed setup is not
         * repeated and later calls see null.
         */
        private volatile boolean initialized = false;
        private volatile SSLSocketFactory socketFactory = null;
        private volatile CompositeTrustManager trustManager = null;

        /**
         * Synchronized so only one thread runs createSslSetup, and the fields are tested again
         * once the monitor is held. The trust manager is written before the factory, so a thread
         * that sees the factory through its volatile read also sees the trust manager.
         */
        private synchronized SSLSocketFactory initialize() {
            if (socketFactory == null && !initialized) {
                try {
                    Pair2<SSLSocketFactory, CompositeTrustManager> factory = createSslSetup();
                    trustManager = factory.second;
                    socketFactory = factory.first;
                } catch (Exception e) {
                    AppLog.warn(TAG, "Failed to create SSL socket factory");
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debugWithThrowable(TAG, "Failed to create SSL socket factory", e);
                    }
                } finally {
                    // Set in finally so that a setup which throws still counts as attempted.
                    initialized = true;
                }
            }
            return socketFactory;
        }

        /**
         * Reads the volatile field once without locking; only a null value goes through the
         * synchronized initialize.
         */
        public SSLSocketFactory getSocketFactory() {
            SSLSocketFactory nodesFactory = socketFactory;
            if (nodesFactory == null) {
                nodesFactory = initialize();
            }
            return nodesFactory;
        }

        /**
         * Calls initialize under the same reentrant monitor and reads the field again. The result
         * is the stored manager, or null after a failed setup.
         */
        public X509TrustManager getTrustManager() {
            CompositeTrustManager res = trustManager;
            if (res == null) {
                synchronized (this) {
                    initialize();
                    res = trustManager;
                }
            }
            return res;
        }
    }

    /**
     * A {@link X509TrustManager} that checks certificates with the given trust managers
     * first and falls back to the system trust managers when none of them accepts them.
     */
    protected static final class CompositeTrustManager implements X509TrustManager {

        /**
         * Guards the one-time load of system managers and the one-time build of the cached issuer
         * set.
         */
        private final Object lock = new Object();
        /**
         * Checked in array order before any system fallback; the constructor rejects a null or
         * empty array and any null element.
         */
        private final X509TrustManager[] managers;

        /**
         * True once a load of system managers has been attempted, even one that threw, so loading
         * happens at most once.
         */
        private volatile boolean systemLoaded = false;
        private volatile X509TrustManager[] systemManagers = null;

        /**
         * Holds only the system managers' issuers, built once by getAcceptedIssuers; the wrapped
         * managers' issuers are read fresh on each call.
         */
        private volatile LinkedHashSet<X509Certificate> cachedIssuers = null;

        CompositeTrustManager(X509TrustManager[] trustManagers) throws CertificateException {
            if (trustManagers == null || trustManagers.length == 0) throw new CertificateException("illegal trust managers");
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] == null) throw new CertificateException("null trust manager");
            }

            this.managers = trustManagers;
        }

        /**
         * Returns null if one of the managers accepts the certificates, else the first exception thrown.
         */
        private CertificateException checkAny(X509Certificate[] pChain, String pAuthType, boolean isServer) {
            // Example: with managers A and B, if A throws e1 and B accepts, the result is null; if
            // both throw, it is e1. Exceptions other than CertificateException propagate
            // unchanged.
            CertificateException cachedEx = null;
            for (X509TrustManager trustManager : this.managers) {
                try {
                    if (isServer) {
                        trustManager.checkServerTrusted(pChain, pAuthType);
                    } else {
                        trustManager.checkClientTrusted(pChain, pAuthType);
                    }
                    return null;
                } catch (CertificateException excep) {
                    if (cachedEx == null) {
                        cachedEx = excep;
                    }
                }
            }
            return cachedEx;
        }

        /**
         * Loads from the default TrustManagerFactory as createSslSetup does, but a null result
         * gives an empty array instead of an error. The finally block marks the load as attempted
         * even when it throws, so a failed load leaves systemManagers null for good.
         */
        private X509TrustManager[] loadSystemManagers() throws KeyStoreException, NoSuchAlgorithmException {
            synchronized (this.lock) {
                X509TrustManager[] pItems = this.systemManagers;
                if (pItems == null && !this.systemLoaded) {
                    try {
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                        trustManagerFactory.init((KeyStore) null); // load system
                        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                        if (trustManagers == null) {
                            pItems = new X509TrustManager[0];
                        } else {
                            LinkedHashSet<X509TrustManager> managers = new LinkedHashSet<>();
                            for (int i = 0; i < trustManagers.length; i++) {
                                TrustManager origTrustmanager = trustManagers[i];
                                if (origTrustmanager instanceof X509TrustManager) {
                                    managers.add((X509TrustManager) origTrustmanager);
                                }
                            }
                            pItems = managers.toArray(new X509TrustManager[managers.size()]);
                        }
                        this.systemManagers = pItems;
                    } finally {
                        this.systemLoaded = true;
                    }
                }
                return pItems;
            }
        }

        @SneakyThrows
        private X509TrustManager[] getSystemManagers() {
            X509TrustManager[] trustManagers;

            trustManagers = this.systemManagers;
            if (trustManagers == null) {
                try {
                    trustManagers = loadSystemManagers();
                } catch (Exception e) {
                    AppLog.warn(TAG, "Failed to load trust manager");
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debugWithThrowable(TAG, "Failed to load trust manager", e);
                    }
                    throw new CertificateException(e);
                }
            }
            if (trustManagers == null) {
                throw new CertificateException("can't verify");
            }
            return trustManagers;
        }

        /**
         * The single fallback source for both trust checks and for getAcceptedIssuers, so
         * overriding it changes all three.
         */
        protected X509TrustManager[] getManagers() {
            return getSystemManagers();
        }

        /**
         * Wrapped managers go first. If all of them reject, each system manager is tried; the
         * first one to accept returns, and the others' rejections are ignored. If none accepts,
         * the first wrapped manager's exception is thrown, so an empty system list rethrows it
         * directly. A failure to get the system list throws its own CertificateException instead.
         */
        @Override
        @SneakyThrows
        public void checkClientTrusted(X509Certificate[] pChain, String pAuthType) {
            CertificateException pCachedEx = checkAny(pChain, pAuthType, false);
            if (pCachedEx != null) {
                X509TrustManager[] pItems = getManagers();
                for (X509TrustManager pItem : pItems) {
                    try {
                        pItem.checkClientTrusted(pChain, pAuthType);
                        return;
                    } catch (CertificateException e) {
                        // do nothing
                    }
                }
                throw pCachedEx;
            }
        }

        /**
         * Same order and fallback as checkClientTrusted but with server checks; the SSLContext
         * from createSslSetup checks server chains through this method.
         */
        @Override
        @SneakyThrows
        public void checkServerTrusted(X509Certificate[] pChain, String pAuthType) {
            CertificateException pCachedEx = checkAny(pChain, pAuthType, true);
            if (pCachedEx != null) {
                X509TrustManager[] pItems = getManagers();
                for (X509TrustManager pItem : pItems) {
                    try {
                        pItem.checkServerTrusted(pChain, pAuthType);
                        return;
                    } catch (CertificateException e) {
                        // do nothing
                    }
                }
                throw pCachedEx;
            }
        }

        /**
         * System issuers are gathered once under the lock, with double-checked locking on the
         * volatile field, skipping this instance itself. If gathering throws, whatever was
         * collected so far, possibly nothing, is cached and never rebuilt.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            LinkedHashSet<X509Certificate> pWrongIssuers = this.cachedIssuers;
            if (pWrongIssuers == null) {
                synchronized (this.lock) {
                    pWrongIssuers = this.cachedIssuers;
                    if (pWrongIssuers == null) {
                        pWrongIssuers = new LinkedHashSet<X509Certificate>();
                        try {
                            X509TrustManager[] pManagers = getManagers();
                            for (int i=0;i < pManagers.length;i++) {
                                X509TrustManager pItem = pManagers[i];
                                if (pItem != this) {
                                    X509Certificate[] pMoreItems = pItem.getAcceptedIssuers();
                                    if (pMoreItems != null) {
                                        pWrongIssuers.addAll(Arrays.asList(pMoreItems));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLog.warn(TAG, "Failed to get accepted issuers");
                            if (AppLog.isLoggingEnabled()) {
                                AppLog.debugWithThrowable(TAG, "Failed to get accepted issuers", e);
                            }
                        }
                        this.cachedIssuers = pWrongIssuers;
                    }
                }
            }

            // Rebuilt on every call with the wrapped managers' issuers first, then the cached
            // system issuers; the LinkedHashSet drops duplicates and keeps that order.
            LinkedHashSet<X509Certificate> pSet = new LinkedHashSet<X509Certificate>();
            for (X509TrustManager pManager : this.managers) {
                X509Certificate[] pItems = pManager.getAcceptedIssuers();
                if (pItems != null) {
                    pSet.addAll(Arrays.asList(pItems));
                }
            }
            pSet.addAll(pWrongIssuers);

            return pSet.toArray(new X509Certificate[pSet.size()]);
        }
    }

}
