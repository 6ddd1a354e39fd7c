/*
 * Applies one header to RequestSettings during the configure phase, either adding or setting it
 * depending on a mode code. The final phase does nothing.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSettings;

public class HeaderListener implements RequestConfigurer {


    private final String name;
    private final String value;
    /**
     * Mode code: 2 (SET_METHOD) replaces existing values and any other number appends.
     */
    private final int method;

    private static final int SET_METHOD = 2;


    public HeaderListener(String headerName, String headerValue, int method) {
        this.name = headerName;
        this.value = headerValue;
        this.method = method;
    }


    private void apply(RequestSettings settings) {
        // A null name leaves the settings untouched; a null value is passed on as given.
        if (name != null) {
            // any method other than SET adds the header
            if (method != SET_METHOD) {
                settings.addHeader(name, value);
            } else {
                settings.setHeader(name, value);
            }
        }
    }

    @Override
    public void configure(RequestSettings settings) {
        apply(settings);
    }

    @Override
    public void configureFinal(RequestSettings settings) {

    }

}
