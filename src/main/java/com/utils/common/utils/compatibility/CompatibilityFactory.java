/*
 * Chooses a Compatibility implementation by API level. Levels below 24 get the v21 implementation
 * directly. Level 24 and above load the v24 class by reflection, falling back to v21 if loading
 * fails.
 */
package com.utils.common.utils.compatibility;

import com.utils.common.utils.compatibility.v21.CompatibilityImpl;
import com.utils.common.utils.log.AppLog;

public abstract class CompatibilityFactory {

    private static final String logTag="b";

    public static Compatibility forApiLevel(int apiLevel) {
        Compatibility impl;
        if (apiLevel < 24) {
            impl = null;
        } else {
            impl = CompatibilityFactory.loadImplementation(24);
        }

        if (impl == null) {
            impl = new CompatibilityImpl();
        }

        return impl;
    }

    private static Compatibility loadImplementation(int apiLevel) {
        Compatibility impl;
        try {
            // The class name is built from the level, so it needs a class at that package path
            // with a public no-argument constructor. Any failure is logged and yields null.
            impl = ((Compatibility)Class.forName("com.utils.common.utils.compatibility.v"+apiLevel+".CompatibilityImpl").newInstance());
        } catch(Exception e) {
            AppLog.warnWithThrowable(logTag, "Failed to load compatibility for API level "+apiLevel, e);
            impl = null;
        }

        return impl;
    }
}
