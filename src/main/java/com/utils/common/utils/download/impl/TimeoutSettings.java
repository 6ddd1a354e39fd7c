package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSettings;

/**
 * Timeouts are applied only in configureFinal, and configure deliberately leaves the settings
 * alone.
 */
public class TimeoutSettings implements RequestConfigurer {

    /**
     * Creates a new {@link TimeoutSettings} instance.
     *
     * @param connectTimeout Connect timeout (in msec) or -1 for system default.
     * @param readTimeout    Read timeout (in msec) or -1 for system default.
     */
    public TimeoutSettings(final int connectTimeout, final int readTimeout) {
        super();
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    private int connectTimeout;
    private int readTimeout;

    /**
     * Returns the connect timeout.
     *
     * @return Connect timeout (in msec) or -1 for system default.
     */
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public void configure(RequestSettings requestSettings) {
        // do nothing
    }

    /**
     * Returns the read timeout.
     *
     * @return Read timeout (in msec) or -1 for system default.
     */
    public int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public void configureFinal(final RequestSettings requestSettings) {
        final int connectTimeout = this.getConnectTimeout();
        final int readTimeout = this.getReadTimeout();
        // Any negative value leaves that timeout unchanged, not only -1. Zero is passed through as
        // given.
        if (connectTimeout >= 0) {
            requestSettings.setConnectTimeout(connectTimeout);
        }
        if (readTimeout >= 0) {
            requestSettings.setReadTimeout(readTimeout);
        }
    }

}
