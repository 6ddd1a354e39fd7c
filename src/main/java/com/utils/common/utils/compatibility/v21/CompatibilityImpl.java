/*
 * Serves as the fallback implementation and supplies getLocale by reading the configuration's
 * single locale field, returning null for a null configuration.
 */
package com.utils.common.utils.compatibility.v21;

import android.content.res.Configuration;

import com.utils.common.utils.compatibility.base.CompatibilityBase;

import java.util.Locale;

public class CompatibilityImpl extends CompatibilityBase {

    public CompatibilityImpl() {
        super();
    }

    public Locale getLocale(Configuration configuration) {
        return configuration == null ? null : configuration.locale;
    }
}
