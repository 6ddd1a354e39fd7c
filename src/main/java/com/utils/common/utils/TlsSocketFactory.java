/*
 * An SSLSocketFactory that hands socket creation to the factory built by TrustManagerSupport and
 * limits every socket it returns to TLS 1.2 or newer. One shared instance is created lazily by
 * getInstance. If the delegate or trust manager can't be obtained, construction still succeeds
 * with null fields. Socket creation then throws IOException, the cipher suite queries return empty
 * arrays and getTrustManager returns null.
 */
package com.utils.common.utils;

import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.CollectionUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    protected static final String TAG = "q";
    /**
     * Null when TrustManagerSupport could not supply a factory; getDelegate turns that into an
     * IOException on each call.
     */
    private final SSLSocketFactory delegate;
    private final X509TrustManager trustManager;
    private static TlsSocketFactory instance = null;

    @Override
    public Socket createSocket() throws IOException {
        // Every createSocket overload creates through the delegate and then passes the result
        // through enableTls, so each returned socket has its protocols limited.
        return enableTls(getDelegate().createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(getDelegate().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(getDelegate().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(getDelegate().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(getDelegate().createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return enableTls(getDelegate().createSocket(socket, host, port, autoClose));
    }

    /**
     * Failures are logged and stored as null rather than thrown, so the singleton is still created
     * when TLS setup fails, and it never retries.
     */
    public TlsSocketFactory() {
        SSLSocketFactory factory;
        try {
            factory = TrustManagerSupport.getSocketFactory();
        } catch (Exception e) {
            AppLog.warn(TAG, "Failed to get SSL socket mFactory");
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(TAG, "Failed to get SSL socket mFactory", e);
            }
            factory = null;
        }
        X509TrustManager tm;
        try {
            tm = TrustManagerSupport.getTrustManager();
        } catch (Exception e) {
            AppLog.warn(TAG, "Failed to get trust manager");
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(TAG, "Failed to get trust manager", e);
            }
            tm = null;
        }
        this.delegate = factory;
        this.trustManager = tm;
    }

    /**
     * A non-SSL socket is closed and rejected with IllegalStateException, and a null socket
     * returns null. If limiting the protocols throws, the socket is closed before the error is
     * rethrown, so it is not left open.
     */
    private SSLSocket enableTls(Socket socket) throws IOException {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket;
            try {
                sslSocket = restrictProtocols((SSLSocket) socket);
            } catch (Throwable ex) {
                // make sure to close socket in case of exception
                socket.close();
                throw ex;
            }
            if (sslSocket == null) {
                socket.close();
            }
            return sslSocket;
        } else {
            if (socket != null) {
                socket.close();
                throw new IllegalStateException("Socket is not a SSLSocket: " + socket);
            }
        }
        return null;
    }

    /**
     * Keeps the supported protocols that isProtocolAllowed accepts, in their reported order. If
     * none qualify, the enabled list is set to an empty array.
     */
    private SSLSocket restrictProtocols(SSLSocket sslSocket) {
        List<String> protos = new ArrayList<>(1);
        String[] protocols = sslSocket.getSupportedProtocols();
        int len = CollectionUtils.lengthOf(protocols);
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                String protocol = protocols[i];
                if (isProtocolAllowed(protocol)) {
                    protos.add(protocol);
                }
            }
        }
        sslSocket.setEnabledProtocols(protos.toArray(new String[protos.size()]));
        return sslSocket;
    }

    private String[] filterCipherSuites(String[] suites) {
        // cipher suites are passed through unchanged
        return suites;
    }

    /**
     * Returns the same shared instance as getInstance, typed as the base factory.
     */
    public static synchronized SSLSocketFactory getDefaultFactory() {
        return getInstance();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized TlsSocketFactory getInstance() {
        if (instance == null) {
            instance = new TlsSocketFactory();
        }
        return instance;
    }

    private SSLSocketFactory getDelegate() throws IOException {
        if (delegate == null) {
            throw new IOException("Can't create socket, factory not initialized");
        }
        return delegate;
    }

    /**
     * Parses the text after "TLSv" as a float, so "TLSv1.4" gives 1.4 and passes. Any other prefix
     * or a suffix that won't parse returns false, and parse errors are only logged.
     */
    private static boolean isTlsVersionAtLeast12(String protocol) {
        try {
            if (protocol.startsWith("TLSv")) {
                String tlsSuffix = protocol.substring(4);
                float tlsVersion = Float.parseFloat(tlsSuffix);
                return tlsVersion >= 1.2f;
            }
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(TAG, "Failed to parse protocol suffix: ", e);
            }
        }
        return false;
    }

    /**
     * The explicit cases settle the common names without parsing; other names, such as "SSLv3", go
     * to the numeric check.
     */
    public static boolean isProtocolAllowed(String protocol) {
        switch (protocol) {
            case "TLSv1":
            case "TLSv1.1":
                return false;
            case "TLSv1.2":
            case "TLSv1.3":
                return true;
            // any other TLS version is allowed from 1.2 up
            default:
                return isTlsVersionAtLeast12(protocol);
        }
    }

    /**
     * Null when the constructor could not get the trust manager.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reads the field directly instead of calling getDelegate, so a missing factory gives an
        // empty array rather than an IOException.
        SSLSocketFactory fact = this.delegate;
        return fact == null ? new String[0] : filterCipherSuites(fact.getDefaultCipherSuites());
    }

    @Override
    public String[] getSupportedCipherSuites() {
        SSLSocketFactory fact = this.delegate;
        return fact == null ? new String[0] : filterCipherSuites(fact.getSupportedCipherSuites());
    }
}
