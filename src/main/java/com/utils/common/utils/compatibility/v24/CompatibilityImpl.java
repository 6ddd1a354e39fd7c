/*
 * Overrides the v21 locale lookup to return the first entry of the configuration's locale list,
 * with null for a null configuration.
 */
package com.utils.common.utils.compatibility.v24;

import android.annotation.TargetApi;
import android.content.res.Configuration;

import java.util.Locale;

@TargetApi(24)
public class CompatibilityImpl extends com.utils.common.utils.compatibility.v21.CompatibilityImpl {

    public CompatibilityImpl() {
        super();
    }

    public Locale getLocale(Configuration configuration) {
        return configuration == null ? null : configuration.getLocales().get(0);
    }
}
