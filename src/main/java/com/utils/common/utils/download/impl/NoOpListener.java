/*
 * RequestConfigurer whose two phases leave the settings untouched; configure routes through an
 * empty static helper.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSettings;

public class NoOpListener implements RequestConfigurer {
    public NoOpListener() {
    }

    private static void ignore(RequestSettings settings) {
    }

    @Override
    public void configure(RequestSettings requestSettings) {
        ignore(requestSettings);
    }

    @Override
    public void configureFinal(RequestSettings requestSettings) {
    }
}
